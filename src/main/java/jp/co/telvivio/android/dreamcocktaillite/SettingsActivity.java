/*
 * Settings screen with three image buttons. Sound on/off and unit ml/oz are toggled in the default
 * shared preferences, and favorites are cleared from the user info database after a yes/no dialog.
 * Each toggle reads the current value, writes its opposite with commit, then calls updateButtons,
 * so the button images follow what was just stored. Other screens read the same keys: the detail
 * test shows recipes in ounces after one tap on the unit button.
 */
package jp.co.telvivio.android.dreamcocktaillite;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageButton;

import jp.co.telvivio.android.database.UserInfo;
import jp.co.telvivio.android.database.UserInfoDatabase;

//-------------------------------------------------------------<改行>
//
//  設定画面
//
//-------------------------------------------------------------<改行>
public class SettingsActivity extends Activity
{
    /**
     * Fetched once in onCreate; every click handler and updateButtons go through it, so it must be
     * set before any listener can run.
     */
    private SharedPreferences mSettings = null;                         // 設定値

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings);

        mSettings = PreferenceManager.getDefaultSharedPreferences(this);

        // サウンドのオン・オフ切り替え
        ImageButton buttonSound = (ImageButton)findViewById(R.id.imageButtonSound);
        buttonSound.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // A missing key reads as DEFAULT_SOUND, so the first tap stores the opposite of
                // the default.
                boolean sound = mSettings.getBoolean(AppSettings.SOUND, AppSettings.DEFAULT_SOUND);
                // commit writes synchronously, so the new value is saved before updateButtons
                // reads it back and before another screen opens.
                mSettings.edit().putBoolean(AppSettings.SOUND, !sound).commit();
                updateButtons();
            }
        });

        // 単位のml・oz切り替え
        ImageButton buttonUnit = (ImageButton)findViewById(R.id.imageButtonUnit);
        buttonUnit.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Only UNIT_ML switches to UNIT_OZ; any other stored value switches to UNIT_ML.
                // With nothing stored and an ml default, one tap stores oz.
                int unit = (getUnit() == AppSettings.UNIT_ML) ? AppSettings.UNIT_OZ : AppSettings.UNIT_ML;
                mSettings.edit().putInt(AppSettings.UNIT, unit).commit();
                updateButtons();
            }
        });

        // お気に入りのリセット（確認してから）
        ImageButton buttonReset = (ImageButton)findViewById(R.id.imageButtonReset);
        buttonReset.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(SettingsActivity.this);
                builder.setMessage(R.string.MSG_RESET_FAVORITES);
                builder.setPositiveButton(R.string.BTN_YES, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Runs only for the Yes button and clears the kFavorite entries of every
                        // cocktail; the boolean it returns is not used here.
                        new UserInfoDatabase(SettingsActivity.this).resetUserInfoAllData(UserInfo.kFavorite);
                    }
                });
                // No listener for No: the dialog just closes and the favorites stay, which the
                // favorites test checks.
                builder.setNegativeButton(R.string.BTN_NO, null);
                builder.show();
            }
        });

        // Shows the stored values on the buttons from the start; without this call the buttons
        // would not match the preferences until the first tap.
        updateButtons();
    }

    private int getUnit()
    {
        // The default comes from AppSettings.getDefaultUnit on each call and is never written
        // back, so an untouched setting keeps following it.
        return mSettings.getInt(AppSettings.UNIT, AppSettings.getDefaultUnit(this));
    }

    // 現在の設定値をボタンの画像で表示する
    private void updateButtons()
    {
        boolean sound = mSettings.getBoolean(AppSettings.SOUND, AppSettings.DEFAULT_SOUND);
        ImageButton buttonSound = (ImageButton)findViewById(R.id.imageButtonSound);
        buttonSound.setImageResource(sound ? R.xml.settingbutton_sound_on : R.xml.settingbutton_sound_off);

        ImageButton buttonUnit = (ImageButton)findViewById(R.id.imageButtonUnit);
        buttonUnit.setImageResource((getUnit() == AppSettings.UNIT_ML) ? R.xml.settingbutton_unit_ml : R.xml.settingbutton_unit_oz);
    }
}
