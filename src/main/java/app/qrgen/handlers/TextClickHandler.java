/*
 * Handles clicks on a GenerateText screen by branch. Branch 0, once selection is 1, encodes the
 * textField text as typed by executing a new QrEncodeTask whose callback is an EncodeCallback
 * bound to the screen. Branch 1 and any other value store false or true in saveRequested and call
 * saveWithPermission with the current qrContent and qrBitmap.
 */
package app.qrgen.handlers;

import A1.EncodeCallback;

import android.view.View;

import qrcode.scanner.barcode.reader.generator.activitygenerete.GenerateText;

public final class TextClickHandler implements View.OnClickListener {
    public final int branch;
    public final GenerateText owner;

    public TextClickHandler(GenerateText owner, int branch) {
        this.branch = branch;
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        switch (branch) {
            case 0:
                GenerateText generateText = owner;
                if (generateText.selection == 1) {
                    // color is a static field of QrEncodeTask shared by every task, so it is set
                    // to -16777216 before each run.
                    encode.QrEncodeTask.color = -16777216;
                    String input = this.owner.textField.getText().toString();
                    String[] permissions = GenerateText.MEDIA_PERMISSIONS;
                    // A fresh task is built for each click, and its callback (the screen, the
                    // input and the value 10) is set before execute so the result has a target.
                    encode.QrEncodeTask task = new encode.QrEncodeTask();
                    task.setRawInput(input);
                    task.callback = new EncodeCallback(generateText, input, 10);
                    task.execute(new Void[0]);
                }
                break;
            case 1:
                GenerateText generateText2 = owner;
                // saveRequested is stored first so that PermissionResultHandler later passes the
                // same value to saveWithPermission.
                generateText2.saveRequested = false;
                generateText2.saveWithPermission(generateText2.saveRequested, generateText2.qrContent, generateText2.qrBitmap);
                break;
            default:
                GenerateText generateText3 = owner;
                generateText3.saveRequested = true;
                generateText3.saveWithPermission(generateText3.saveRequested, generateText3.qrContent, generateText3.qrBitmap);
                break;
        }
    }
}
