/*
 * Tests the theme picker. The grid holds six themes; Yes saves the tapped theme's name under
 * KEY_LOCK_BG and finishes the picker, while No keeps the saved theme. The preview then shows the
 * matching drawable.
 */
package tools.photo.video.apps.voicelockscreen;

import android.widget.GridView;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SelectVoiceThemeActivityTest extends AppTest {

    /**
     * The default "null" marks a theme that was never saved.
     */
    private String savedTheme() {
        return EPreferences.getInstance(app).getPreferencesStr(EPreferences.KEY_LOCK_BG, "null");
    }

    @Test
    public void yesSavesTheTappedThemeAndThePreviewShowsIt() {
        SelectVoiceThemeActivity themes = fromMenu(R.id.btnSelectTheme, SelectVoiceThemeActivity.class);
        GridView grid = themes.findViewById(R.id.gallery);
        assertEquals(6, grid.getAdapter().getCount());
        // Position 2 saves "bgmaroon", which the preview shows as bg3.
        shadowOf(grid).performItemClick(2);
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes).performClick();
        assertEquals("bgmaroon", savedTheme());
        assertTrue(themes.isFinishing());

        PreviewActivity preview = fromMenu(R.id.btnPreview, PreviewActivity.class);
        assertEquals(R.drawable.bg3,
                shadowOf(preview.findViewById(R.id.innerLayout).getBackground()).getCreatedFromResId());
    }

    @Test
    public void eachPositionSavesItsThemeAndNoKeepsTheSavedOne() {
        // Names in grid order, so position i saves themes[i].
        String[] themes = {"bggreen", "bgblue", "bgmaroon", "bgskyblue", "bgpurple", "bggray"};
        for (int position = 0; position < themes.length; position++) {
            chooseTheme(position, R.id.btn_yes);
            assertEquals(themes[position], savedTheme());
        }
        // After the loop, "bggray" is saved; No on position 0 leaves it in place.
        chooseTheme(0, R.id.btn_no);
        assertEquals("bggray", savedTheme());
    }
}
