/*
 * Starts MyService and finishes at once, without a layout, so launching it brings the lock service
 * up with no visible screen.
 */
package tools.photo.video.apps.voicelockscreen;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class StartLockScreen extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = new Intent(this, MyService.class);
        startService(intent);
        finish();
    }

}
