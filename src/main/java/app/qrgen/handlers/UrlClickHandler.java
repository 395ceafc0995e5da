package app.qrgen.handlers;

import android.view.View;

import qrcode.scanner.barcode.reader.generator.activitygenerete.GenerateURL;

public final class UrlClickHandler implements View.OnClickListener {
    public final int branch;
    public final GenerateURL owner;

    public UrlClickHandler(GenerateURL owner, int branch) {
        this.branch = branch;
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        switch (branch) {
            case 0:
                GenerateURL generateURL = owner;
                if (generateURL.selection == 1) {
                    encode.QrEncodeTask.color = -16777216;
                    String input = this.owner.youtube_url.getText().toString();
                    generateURL.qrTitle = input;
                    int mode = GenerateURL.pickMode;
                    // Only modes 0 (raw text) and 2 (web address) encode; any other mode leaves
                    // qrTitle set to the raw input and does nothing more.
                    if (mode != 0) {
                        if (mode == 2) {
                            if (this.owner.qrTitle.toLowerCase(java.util.Locale.ROOT).contains("https://") || this.owner.qrTitle.toLowerCase(java.util.Locale.ROOT).contains("http://")) {
                                GenerateURL.saveCode(generateURL, generateURL.qrTitle);
                            } else {
                                generateURL.qrTitle = "http://" + this.owner.qrTitle;
                                GenerateURL.saveCode(generateURL, generateURL.qrTitle);
                            }
                        }
                    } else {
                        GenerateURL.saveCode(generateURL, input);
                    }
                }
                break;
            case 1:
                GenerateURL generateURL2 = owner;
                // The flag is stored before the call so that PermissionResultHandler passes the
                // same value to saveWithPermission later.
                generateURL2.saveRequested = false;
                generateURL2.saveWithPermission(generateURL2.saveRequested, generateURL2.qrContent, generateURL2.qrBitmap);
                break;
            default:
                GenerateURL generateURL3 = owner;
                generateURL3.saveRequested = true;
                generateURL3.saveWithPermission(generateURL3.saveRequested, generateURL3.qrContent, generateURL3.qrBitmap);
                break;
        }
    }
}
