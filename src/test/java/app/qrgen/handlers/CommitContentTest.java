/*
 * Checks that PermissionResultHandler, built around an edit text, passes content committed by an
 * input method on to that view's receive-content listener. It also checks that when the permission
 * request fails, the handler returns false and delivers nothing. editText adds every payload the
 * listener receives to received, which the assertions then read.
 */
package app.qrgen.handlers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ClipDescription;
import android.net.Uri;
import android.view.inputmethod.InputContentInfo;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.view.ContentInfoCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.inputmethod.InputContentInfoCompat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;

/**
 * Content that an input method commits reaches the edit text held as owner.
 */
@RunWith(RobolectricTestRunner.class)
public class CommitContentTest {
    private final List<ContentInfoCompat> received = new ArrayList<>();

    private AppCompatEditText editText() {
        AppCompatEditText view = new AppCompatEditText(Robolectric.buildActivity(android.app.Activity.class).get());
        // The listener takes image MIME types and returns null, which tells the framework that the
        // whole payload was consumed.
        ViewCompat.setOnReceiveContentListener(view, new String[]{"image/*"}, (v, payload) -> {
            received.add(payload);
            return null;
        });
        return view;
    }

    private static InputContentInfoCompat image() {
        // A content URI, a PNG description and a link URI, so the test can see each part arrive in
        // the payload.
        return new InputContentInfoCompat(Uri.parse("content://keyboard/image.png"),
                new ClipDescription("image", new String[]{"image/png"}), Uri.parse("https://example.com/image"));
    }

    @Test
    public void committedContentReachesTheView() {
        // With no flags set, no read permission is requested, and the content reaches the view
        // marked as coming from an input method.
        assertTrue(new PermissionResultHandler(0, editText()).commitContent(image(), 0, null));
        assertEquals(1, received.size());
        ContentInfoCompat payload = received.get(0);
        assertEquals(Uri.parse("content://keyboard/image.png"), payload.getClip().getItemAt(0).getUri());
        assertEquals(Uri.parse("https://example.com/image"), payload.getLinkUri());
        assertEquals(ContentInfoCompat.SOURCE_INPUT_METHOD, payload.getSource());
    }

    @Test
    @Config(shadows = RefusingContentInfo.class)
    public void aRefusedPermissionStopsTheContent() {
        // Flags of 1 make the handler request read permission, which the shadow below refuses, so
        // it returns false and the listener never runs.
        assertFalse(new PermissionResultHandler(0, editText()).commitContent(image(), 1, null));
        assertTrue(received.isEmpty());
    }

    /**
     * An input method's content whose read permission can't be had.
     */
    @Implements(InputContentInfo.class)
    public static class RefusingContentInfo {
        /**
         * Replaces requestPermission only in the test that names this shadow, so the grant always
         * fails with a SecurityException.
         */
        @Implementation
        protected void requestPermission() {
            throw new SecurityException("refused");
        }
    }
}
