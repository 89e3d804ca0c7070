/*
 * Runs the main screen: it hosts the note list fragment, creates a blank note when the add button
 * is pressed, and routes menu items to settings, sharing, the screen option dialog and the store.
 * onCreate builds the BillingManager from the catalog's SKUs and hands it out through
 * getBillingManager, and onDestroy disposes it. setAdsRemoved attaches or detaches one banner ad
 * fragment that is kept under a fixed tag. The options menu shows an icon for the saved screen
 * option, and it keeps showing a welcome tap-target prompt until the user presses its target or
 * dismisses it.
 */
package dorrovik.deafnote.activities;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.design.widget.FloatingActionButton;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.gms.ads.MobileAds;

import java.util.concurrent.TimeUnit;

import uk.co.samuelwall.materialtaptargetprompt.MaterialTapTargetPrompt;

import dorrovik.deafnote.R;
import dorrovik.deafnote.billing.BillingManager;
import dorrovik.deafnote.billing.BillingProvider;
import dorrovik.deafnote.catalog.SkuCatalog;
import dorrovik.deafnote.models.Note;
import dorrovik.deafnote.models.NoteSettings;
import dorrovik.deafnote.fragments.BannerAdFragment;
import dorrovik.deafnote.fragments.ObjectListFragment;
import dorrovik.deafnote.fragments.RateAppFragment;
import dorrovik.deafnote.fragments.ScreenOptionDialogFragment;
import dorrovik.deafnote.utils.AppLog;
import dorrovik.deafnote.helpers.AppPreferences;
import dorrovik.deafnote.helpers.NoteStorage;

/**
 * getBillingManager returns the manager created in onCreate, so it is null until onCreate has run.
 */
public class MainActivity extends Activity implements BillingProvider{

    /**
     * Filled in onCreate, and their ids serve as fragment containers: the list goes in
     * contentFrame, the banner in adFrame and the rate prompt in ratingsFrame.
     */
    FrameLayout contentFrame;
    FrameLayout adFrame;
    FrameLayout ratingsFrame;

    private BillingManager billingManager;

    private SkuCatalog skuCatalog;

    /**
     * Read again from AppPreferences in loadSettings and in addNewNote, so it reflects the
     * preferences at the time of the last call.
     */
    private NoteSettings settings;

    /**
     * Must be called after the menu is inflated, because findItem looks up screen_option in the
     * inflated menu. Option 1 gives the full screen icon, 2 the speaker icon, and any other value,
     * including 0, the default icon.
     */
    private void updateScreenOptionIcon(Menu menu){
        MenuItem screenOptionButton = menu.findItem(R.id.screen_option);
        switch (AppPreferences.getScreenOption(this)){
            case 1:
                screenOptionButton.setIcon(R.drawable.ic_full_screen);
                break;
            case 2:
                screenOptionButton.setIcon(R.drawable.ic_speaker_screen);
                break;
            default:
                screenOptionButton.setIcon(R.drawable.ic_default_screen);
                break;
        }
    }

    /**
     * Settings are read fresh here, so changes made on the settings screen apply to the next new
     * note. The empty note is saved to NoteStorage before NoteActivity starts, and NoteActivity
     * loads its note from NoteStorage in onCreate.
     */
    private void addNewNote(){
        settings = AppPreferences.getSettings(getApplicationContext());
        Note note = new Note();
        note.setText("");
        note.setFontSize(settings.getEditModeTextSize());
        note.setTheme(settings.getTheme());
        note.setScreenOption(settings.getScreenOption());
        NoteStorage.saveNote(getApplicationContext(), note);
    }

    /**
     * The fixed tag keeps a single banner instance. The first call adds it, and later calls
     * re-attach the instance that hideBannerAd detached instead of adding a second one.
     * MobileAds.initialize runs on every call.
     */
    private void showBannerAd(){
        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");
        // Check if the BannerAdFragment is already present
        Fragment bannerAdFragment = getFragmentManager().findFragmentByTag("FragmentBannerAd");
        FragmentTransaction ft;
        if (bannerAdFragment == null){
            // Add the BannerAdFragment if not already present
            AppLog.log("MainActivity", "addAd()");
            bannerAdFragment = new BannerAdFragment();
            ft = getFragmentManager().beginTransaction();
            ft.add(adFrame.getId(), bannerAdFragment, "FragmentBannerAd");
        } else {
            // If present, it has been detached and is re-attached
            AppLog.log("MainActivity", "attachAd()");
            ft = getFragmentManager().beginTransaction();
            ft.attach(bannerAdFragment);
        }
        // commitAllowingStateLoss does not throw when the call comes after the activity state has
        // been saved, but the change may then be lost on restore.
        ft.commitAllowingStateLoss();
    }

    /**
     * Detaching, not removing, leaves the fragment in the manager under its tag so that
     * showBannerAd can attach the same instance again. The cast requires any fragment under that
     * tag to be a BannerAdFragment.
     */
    private void hideBannerAd(){
        BannerAdFragment bannerAdFragment = (BannerAdFragment) getFragmentManager().findFragmentByTag("FragmentBannerAd");
        if (bannerAdFragment != null){
            AppLog.log("MainActivity", "detachAd()");
            FragmentTransaction ft = getFragmentManager().beginTransaction();
            ft.detach(bannerAdFragment);
            ft.commitAllowingStateLoss();
        }
    }

    /**
     * The prompt targets the screen_option menu item, so it only works once the options menu
     * exists, which is why onCreateOptionsMenu posts this call.
     */
    private void showTapTargetPrompt() {
        new MaterialTapTargetPrompt.Builder(this, R.style.MaterialTapTargetPromptTheme_FabTarget)
                .setTarget(R.id.screen_option)
                .setPrimaryText("Welcome!")
                .setSecondaryText("Here are the note options. Each note has their own features. Check them out!")
                .setPromptStateChangeListener(new MaterialTapTargetPrompt.PromptStateChangeListener() {
                    @Override
                    public void onPromptStateChanged(MaterialTapTargetPrompt tapTargetPrompt, int state) {
                        // Only focal pressed and dismissed clear the preference. Any other end
                        // state, such as non-focal pressed, leaves it set, so the prompt shows again
                        // the next time the menu is created.
                        switch (state) {
                            case MaterialTapTargetPrompt.STATE_NOT_SHOWN:
                                AppLog.log("MainActivity", "STATE_NOT_SHOWN");
                                break;
                            case MaterialTapTargetPrompt.STATE_REVEALING:
                                AppLog.log("MainActivity", "STATE_REVEALING");
                                break;

                            case MaterialTapTargetPrompt.STATE_REVEALED:
                                AppLog.log("MainActivity", "STATE_REVEALED");
                                break;

                            case MaterialTapTargetPrompt.STATE_FOCAL_PRESSED:
                                AppLog.log("MainActivity", "STATE_FOCAL_PRESSED");
                                break;
                            case MaterialTapTargetPrompt.STATE_FINISHED:
                                AppLog.log("MainActivity", "STATE_FINISHED");
                                break;
                            case MaterialTapTargetPrompt.STATE_DISMISSING:
                                AppLog.log("MainActivity", "STATE_DISMISSING");
                                break;

                            case MaterialTapTargetPrompt.STATE_DISMISSED:
                                AppLog.log("MainActivity", "STATE_DISMISSED");
                                break;

                            case MaterialTapTargetPrompt.STATE_FINISHING:
                                AppLog.log("MainActivity", "STATE_FINISHING");
                                break;

                            case MaterialTapTargetPrompt.STATE_NON_FOCAL_PRESSED:
                                AppLog.log("MainActivity", "STATE_NON_FOCAL_PRESSED");
                                break;
                            default:
                                break;
                        }
                        // Focal pressed or dismissed: don't show the prompt again
                        if(state == MaterialTapTargetPrompt.STATE_FOCAL_PRESSED || state == MaterialTapTargetPrompt.STATE_DISMISSED) {
                            AppPreferences.setShowTapTarget(getApplicationContext(), false);
                        }
                    }
                }).show();
    }

    /**
     * The "SETTINGS" action is stored in preferences before the settings screen starts, so the
     * value is in place when that screen or the screens after it read it.
     */
    private void openSettings(){
        Intent intent = new Intent(this, SettingsActivity.class);
        AppPreferences.setAction(this, "SETTINGS");
        startActivity(intent);
    }

    private void openStore(){
        Intent intent = new Intent(this, StoreActivity.class);
        startActivity(intent);
    }

    /**
     * Sends plain text whose subject is the app name and whose body is the share_app string, and
     * lets the system pick a receiving app.
     */
    private void shareApp(){
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_SUBJECT, this.getResources().getString(R.string.app_name));
        intent.putExtra(Intent.EXTRA_TEXT, this.getResources().getString(R.string.share_app));
        intent.setType("text/plain");
        startActivity(intent);
    }

    private void showScreenOptionDialog(){
        ScreenOptionDialogFragment dialog = new ScreenOptionDialogFragment();
        dialog.show(getFragmentManager(), "ScreenOptionDialogFragment");
    }

    private void loadSettings(){
        settings = AppPreferences.getSettings(this);
    }

    /**
     * true detaches the banner, and false shows it again or adds it if it was never created.
     */
    public void setAdsRemoved(boolean adsRemoved){
        if (adsRemoved){
            hideBannerAd();
        } else {
            showBannerAd();
        }
    }

    @Override
    public BillingManager getBillingManager(){
        return billingManager;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppLog.log(this.getClass().getSimpleName(), "onCreate");
        super.onCreate(savedInstanceState);
        // Set the layout
        setContentView(R.layout.activity_main);

        // Settings load first, and the catalog comes next because the BillingManager below is
        // built from all of its SKUs, not only the subscription SKUs that StoreActivity uses.
        loadSettings();

        skuCatalog = new SkuCatalog(this);

        // Create the billing manager
        billingManager  = new BillingManager(this, skuCatalog.getSkus());

        // Hardware volume keys control the media stream
        setVolumeControlStream(AudioManager.STREAM_MUSIC);

        // Set the content, ad and ratings frame layouts
        contentFrame = (FrameLayout) findViewById(R.id.activity_main_frame_layout);
        adFrame = (FrameLayout) findViewById(R.id.activity_main_ad_view);
        ratingsFrame = (FrameLayout) findViewById(R.id.ratings);

        // The click saves a blank note first, then records "INSERT" as the action and opens
        // NoteActivity, which loads that saved note.
        FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.add);

        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addNewNote();
                Intent intent = new Intent(MainActivity.this, NoteActivity.class);
                AppPreferences.setAction(getApplicationContext(), "INSERT");
                startActivity(intent);
            }
        });
        // Create the layout if there is no saved state
        if (savedInstanceState == null) {
            FragmentTransaction ft;
            Fragment objectListFragment;
            ft = getFragmentManager().beginTransaction();
            objectListFragment = new ObjectListFragment();
            ft.add(contentFrame.getId(), objectListFragment, "FragmentObjectList");
            // Launches are counted only on a fresh creation, so a rotation or a restore does not
            // add to the count.
            AppPreferences.countLaunch(this);
            // Days are truncated. A first launch 71 hours ago gives 2 days and no prompt. With 4
            // days, at least 10 launches and a rate prompt state of 0, the RateAppFragment is
            // added in the same transaction as the list.
            long milliseconds = System.currentTimeMillis() - AppPreferences.getFirstLaunchTime(this);
            long days = TimeUnit.MILLISECONDS.toDays(milliseconds);
            if(AppPreferences.getLaunchCount(this) >= 10 && days >= 3 && AppPreferences.getRatePromptState(this) == 0){
                Fragment rateAppFragment = new RateAppFragment();
                ft.add(ratingsFrame.getId(), rateAppFragment, "FragmentRateApp");
            }
            ft.commit();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.object_list_fragment_menu, menu);
        updateScreenOptionIcon(menu);
        // Posting to the main looper runs the prompt after onCreateOptionsMenu has returned, when
        // the menu item it targets can be found.
        if(AppPreferences.shouldShowTapTarget(this)) {
            final Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    showTapTargetPrompt();
                }
            });
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        Log.d("MainActivity","Destroying mBillingManager.");
        // dispose releases the billing connection that onCreate opened. The null check covers the
        // case where onCreate never assigned it.
        if (billingManager != null) {
            billingManager.dispose();
        }
        super.onDestroy();
    }

    /**
     * Each of the four known items is handled here and returns true. Any other id goes to the
     * default handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_settings) {
            openSettings();
            return true;
        } else if (item.getItemId() == R.id.share) {
            shareApp();
            return true;
        } else if (item.getItemId() == R.id.screen_option) {
            showScreenOptionDialog();
            return true;
        } else if (item.getItemId() == R.id.store) {
            openStore();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }
}
