/*
 * Builds a home screen of stacked sections and routes every outbound link through one opening
 * path. For each entry in sections, onCreate adds a title to contentContainer. It then either
 * renders an ad block or creates a grid and sends a Volley request, whose JSON response
 * parseSectionResponse routes to the app, article or top-card loader. Grid clicks, drawer items,
 * buttons and incoming intents all end in openApp or openUrl, which may wrap the open in an
 * interstitial and count opens in SharedPreferences. The SETTINGS preferences, the shared
 * appTitle/appIcon fields and the app lists hold state between callbacks, and a rating flow stores
 * whether the user has rated.
 */
package com.evbetia.hotmail.activity;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.mailforyahoo.email.R;
import com.evbetia.hotmail.app.AdRenderer;
import com.evbetia.hotmail.app.AppOpenDialog;
import com.evbetia.hotmail.app.ExitDialog;
import com.evbetia.hotmail.app.MyApplication;
import com.evbetia.hotmail.widget.CustomGridView;

import app.data.Article;
import app.ui.home.data.CardItem;
import app.data.FeedItem;
import app.data.IconItem;
import app.data.RequestManager;
import app.ui.adapter.AppGridAdapter;
import app.ui.adapter.AppListAdapter;
import app.ui.adapter.ArticleGridAdapter;
import app.ui.adapter.CardGridAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Besides the lifecycle overrides, implements a, g and h from the c.d.a.i.b_2 interface; all three
 * write rating state into prefs or show a toast.
 */
public class HomeScreenActivity extends AppCompatActivity implements c.d.a.i.b_2 {
    private DrawerLayout drawerLayout;

    private ListView drawerList;

    private ActionBarDrawerToggle drawerToggle;
    /**
     * Order here is the on-screen order of sections, because onCreate adds each section's title
     * and grid to contentContainer in this sequence before any response arrives.
     */
    public String sections [] = {"native-apps", "native_ad_block", "all-apps"};

    private MyApplication myApplication;

    /**
     * Opened in onCreate as the private SETTINGS file; every preference read and write in this
     * class goes through this pair, so both must be set before any section callback or dialog
     * result runs.
     */
    SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;

    /**
     * Captured once in onCreate after the action bar is set up, so the drawer can restore it when
     * it closes.
     */
    private String actionBarTitle;
    /**
     * Read once from a boolean resource in onCreate; only openApp consults it.
     */
    private boolean interEnabled;
    AdRenderer adManager;

    ExitDialog exitDialog;
    AppOpenDialog promoDialog;

    LinearLayout contentContainer;
    TextView emptyAppsText;
    /**
     * Shared, mutable label and icon of the last item opened; grid clicks and setInformationApp
     * overwrite them before calling openApp.
     */
    String appTitle = "";
    String appIcon  = "";

    private long lastTimestamp = 0;

    /**
     * Filled only by the non-native branch of loadAppsSection: the first rows go to topApps and
     * the rest to remainingApps.
     */
    List<FeedItem> topApps = new ArrayList<>();
    List<FeedItem> remainingApps = new ArrayList<>();
    /**
     * Filled only when the "more" view is clicked, by appending topApps then remainingApps.
     */
    List<FeedItem> allApps = new ArrayList<>();

    /**
     * Requires drawerLayout and drawerList to be assigned first, which onCreate does just before
     * calling this.
     */
    private void setupDrawer() {
        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout,
                R.string.drawer_open, R.string.drawer_close) {
            @Override
            public void onDrawerOpened(View v) {
                super.onDrawerOpened(v);
                // While the drawer is open the bar shows the options title, and
                // invalidateOptionsMenu rebuilds the menu for that state; closing restores
                // actionBarTitle.
                getSupportActionBar().setTitle(R.string.options);
                invalidateOptionsMenu();
            }
            @Override
            public void onDrawerClosed(View v) {
                super.onDrawerClosed(v);
                getSupportActionBar().setTitle(actionBarTitle);
                invalidateOptionsMenu();
            }
        };
        drawerToggle.setDrawerIndicatorEnabled(true);
        drawerLayout.addDrawerListener(drawerToggle);
        styleDrawerList();

    }

    /**
     * Sends plain text with a store link built from this app's own package name through an
     * ACTION_SEND intent.
     */
    private void shareApp() {
        String appPackageName = getPackageName();
        String msg = "Download "+getResources().getString(R.string.app_name)+" & Access all Email apps in one - https://play.google.com/store/apps/details?id="+
                appPackageName;
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_TEXT,msg);
        intent.setType("text/plain");
        startActivity(intent);
    }
    /**
     * Builds the rating dialog with fixed labels, colors and style, then shows it through the
     * builder's final calls.
     */
    private void showRateDialog() {
        // Set before showing so onBackPressed, which checks this application-wide flag, offers the
        // rating dialog at most once per application instance.
        myApplication.rateDialogShown = true;
        c.d.a.a_2.a_3 builder = new c.d.a.a_2.a_3();
        builder.e("Submit");
        builder.c("Cancel");
        builder.d("Later");
        builder.a(Arrays.asList("Very Bad", "Not good","Quite ok","Very Good", "Excellent !!!"));
        builder.c(4);
        builder.f("Rate LiteMail");
        builder.a("Please select some stars and give your feedback");
        builder.c(true);
        builder.b("Your Awesome Comment!");
        builder.g(R.color.colorOrangePrimary);
        builder.f(R.color.gnt_black);
        builder.h(R.color.gnt_black);
        builder.d(R.color.gnt_black);
        builder.e(R.color.colorLightGrey);
        builder.b(R.color.colorLightGrey);
        builder.a(R.color.colorIndigoPrimaryDark);
        builder.i(R.style.MyDialogFadeAnimation);
        builder.a(false);
        builder.b(false);
        builder.a(this).a();
    }
    public static void openPlayStore(Context context, String appPackageName){
        try {
            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName));
            // Needed because callers pass the application context, and starting an activity from a
            // non-activity context requires FLAG_ACTIVITY_NEW_TASK.
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(i);
        } catch (ActivityNotFoundException anfe) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
        }
    }
    /**
     * Builds drawer entries only for features whose boolean resource is true, so list positions
     * shift when entries are disabled.
     */
    private void setupMenu() {
        final List<IconItem> drawerIconTitles = new ArrayList<>();
        if (getResources().getBoolean(R.bool.home_menu_enable))
            drawerIconTitles.add(new IconItem(getString(R.string.home), R.drawable.ic_home_black_24dp,0));
        if (getResources().getBoolean(R.bool.settings_menu_enable))
            drawerIconTitles.add(new IconItem(getString(R.string.settings), R.drawable.ic_build_black_24dp,1));
        if (getResources().getBoolean(R.bool.about_us_menu_enable))
            drawerIconTitles.add(new IconItem(getString(R.string.about_us), R.drawable.ic_info_black_24dp,2));
        if (getResources().getBoolean(R.bool.call_us_menu_enable))
            drawerIconTitles.add(new IconItem(getString(R.string.call_us), R.drawable.ic_call_black_24dp,3));
        if (getResources().getBoolean(R.bool.mail_us_menu_enable))
            drawerIconTitles.add(new IconItem(getString(R.string.email), R.drawable.ic_email_black_24dp,4));
        if (getResources().getBoolean(R.bool.rate_menu_enable))
            drawerIconTitles.add(new IconItem(getString(R.string.rate), android.R.drawable.btn_star_big_on,5));
        if (getResources().getBoolean(R.bool.share_menu_enable))
            drawerIconTitles.add(new IconItem(getString(R.string.share), R.drawable.ic_share_black_24dp,6));
        if (getResources().getBoolean(R.bool.exit_menu_enable))
            drawerIconTitles.add(new IconItem(getString(R.string.exit), R.drawable.ic_power_settings_new_black_24dp,7));
        AppListAdapter menuListAdapter = new AppListAdapter(this, drawerIconTitles);
        drawerList.setAdapter(menuListAdapter);
        drawerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Dispatches on the entry's order field instead of the position: with home and
                // settings disabled, position 0 is the about entry with order 2, and a
                // position-based switch would run the wrong action. Order 0 does nothing except
                // close the drawer.
                if (drawerIconTitles.get(position).order== 0){

                }else if (drawerIconTitles.get(position).order== 1) {
                    startActivity(new Intent(HomeScreenActivity.this, SettingsActivity.class));
                    // Opening settings also finishes this activity, so the home screen is rebuilt
                    // from onCreate when it is reached again.
                    finish();
                }else if (drawerIconTitles.get(position).order== 2) {
                    showAboutDialog();

                }else if (drawerIconTitles.get(position).order== 3) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("tel:" + getString(R.string.ContactPhone)));
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }

                }else if (drawerIconTitles.get(position).order== 4) {
                    Intent intent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse("mailto:"+getString(R.string.ContactMail)));
                    try{
                        startActivity(intent);
                    }catch (ActivityNotFoundException e) {}

                }else if (drawerIconTitles.get(position).order== 5) {
                    showRateDialog();
                }else if (drawerIconTitles.get(position).order== 6) {
                    shareApp();
                }else if (drawerIconTitles.get(position).order== 7) {
                    showExitDialog();
                }
                // Runs after every branch, including the no-op home entry.
                drawerLayout.closeDrawers();

            }
        });
    }
    @Override
    public void a(int userRating, String userFeedback) {
        if (userRating > 3){
            //user liked our app
            openPlayStore(getApplicationContext(), getPackageName());
        }else{
            Toast.makeText(getApplicationContext(), "We are constantly upgrading our experience. Stay tuned for future releases.", Toast.LENGTH_LONG).show();
        }
        // Clearing hasNotRated stops onBackPressed from offering the rating dialog again and lets
        // loadTopCardsSection drop rate-us cards.
        prefsEditor.putBoolean(getResources().getString(R.string.hasNotRated), false);
        prefsEditor.apply();
        submitFeedback(userFeedback, userRating);

    }

    /**
     * Runs a one-shot action named by the intent's action string. The callback runs instead when
     * the intent has no action, was already consumed, or has an unknown action. Any exception,
     * including one thrown by the callback, is swallowed.
     */
    void handleIntent(Intent intent, Callable<Void> callback) {
        Log.i("HomeScreenActivity", "handle intent");
        try{
            String appAction = intent.getAction();
            boolean consumed = intent.hasExtra("consumed");
            Log.i("HomeScreenActivity", "action = "+appAction);
            // The "consumed" extra keeps an action from repeating when onResume hands the same
            // intent in again.
            if (appAction != null && !consumed) {
                Log.w("devlog", "intent - " + appAction);
                switch (appAction) {
                    case "update-app":
                        openPlayStore(getApplicationContext(), getPackageName());
                        break;
                    case "rate-us":
                        showRateDialog();
                        break;
                    case "intent":
                        // The target URI comes from the "intent" extra and is opened as its own
                        // task through ACTION_VIEW.
                        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(intent.getExtras().getString("intent")));
                        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(i);
                        break;
                    case Intent.ACTION_VIEW:
                        Uri data = intent.getData();
                        if (data != null) {
                            String p = data.toString();
                            Log.w("devlog", "path = " + p);
                            // View intents go through openApp with empty title and icon, so the
                            // interstitial rule applies to them too.
                            openApp("","",p);
                        }
                        break;
                    case "open-url":
                        // Unlike the view case, "open-url" skips openApp and goes straight to
                        // openUrl without the interstitial check.
                        openUrl(intent.getExtras().getString("url"));
                        break;
                    default:
                        // Unknown actions fall back to the callback and are still marked consumed
                        // below.
                        callback.call();
                        break;
                }
                // Marks the activity's own intent, which onResume passes in, so later resumes fall
                // through to the callback.
                getIntent().putExtra("consumed", true);
            } else {
                callback.call();
            }
        }catch (Exception ex) {
        }
    }


    /**
     * Sends rating and feedback as one GET through the shared request queue. The response is only
     * logged, and errors, including failures building the request, are ignored.
     */
    void submitFeedback(String userFeedback, int userRating) {
        try{
            // The feedback text is URI-encoded so spaces and & cannot break the query. The
            // device_id is a fresh random UUID on each call, so two submissions from one device
            // carry different ids.
            String url = "https://www.contenthub.example/submit_feedback.php?app_name=litemail"+"&text="+Uri.encode(userFeedback)
                    +"&rating="+userRating+"&device_id="+ UUID.randomUUID().toString();

            Log.d("HomeScreenActivity", "url = "+url);
            StringRequest r = new StringRequest(Request.Method.GET, url,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            Log.d("HomeScreenActivity", "feedback submitted");
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                }
            });

            RequestManager.getInstance(this).addToRequestQueue(r);

        }catch (Exception ex) {
        }
    }


    /**
     * Fills one app grid from the response's "apps" array. "native-apps" lists only packages
     * installed on the device and launches them directly. Every other section lists web apps and
     * shows just the first rows until the user asks for more.
     */
    void loadAppsSection(String section, final GridView grid, JSONObject response) throws JSONException {
        List<FeedItem> gridItems = new ArrayList<>();
        JSONArray apps = response.getJSONArray("apps");
        // In this branch each FeedItem carries the package name first; the click handler reads it
        // back through getDescription().
        if (section.equals("native-apps")) {
            Log.d("devlog", "-------------------installed apps--------------");
            int installedCount = 0;
            for (int i=0; i<apps.length(); i++) {
                JSONObject app = apps.getJSONObject(i);
                String title = app.getString("title");
                String ico_url = app.getString("icon");
                String packageName = app.getString("package");
                FeedItem item = new FeedItem(packageName, ico_url, title);
                boolean isAppInstalled = false;
                // Any failure in the installed-package check counts the app as not installed
                // instead of aborting the whole section.
                try {
                    isAppInstalled = myApplication.isPackageInstalled(packageName);
                }catch (Exception ex) {}
                if (isAppInstalled) {
                    gridItems.add(item);
                    installedCount++;
                }
            }
            // With no installed apps, the grid keeps no adapter and no click listener, and the
            // placeholder text created by addSectionTitle is shown instead.
            if (installedCount > 0) {
                grid.setAdapter(new AppGridAdapter(HomeScreenActivity.this, gridItems, section));
            } else {
                emptyAppsText.setVisibility(View.VISIBLE);
                return;
            }

            grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    final FeedItem item = (FeedItem) parent.getItemAtPosition(position);

                    appTitle =  item.getTitle();
                    appIcon = item.getImageUrl();

                    Callable<Void> action = new Callable<Void>() {
                        @Override
                        public Void call() throws Exception {
                            // getLaunchIntentForPackage can return null for a package without a
                            // launcher activity.
                            String packageName = item.getDescription();
                            Intent launchIntent = getPackageManager().getLaunchIntentForPackage(packageName);
                            startActivity(launchIntent);
                            return null;
                        }
                    };
                    // Installed-app launches always go through showInterstitial, whatever
                    // interEnabled says.
                    adManager.showInterstitial(action, true, false);
                }
            });

        } else {
            // Web-app branch: each item's icon comes from the vendor name, and the target URL is
            // passed first to FeedItem and read back by getDescription() on click.
            for (int i=0; i<apps.length(); i++) {
                JSONObject app = apps.getJSONObject(i);
                String vendor = app.getString("vendor");
                String url = app.getString("url");
                String title = app.getString("title");
                String serverUrl = "https://www.contenthub.example/";
                // Icon path is the server base, the short_app_name resource, then
                // /icons_v2/<vendor>.jpg.
                String ico_url = serverUrl+getResources().getString(R.string.short_app_name)+"/icons_v2/"+vendor+".jpg";
                FeedItem item = new FeedItem(url, ico_url, title);
                gridItems.add(item);
                // Keeps three rows up front: with apps_columns at 4, items 0 to 11 go to topApps
                // and item 12 onward to remainingApps. Both lists are fields, so a second load of
                // this branch would append to them.
                if (i < 3*getResources().getInteger(R.integer.apps_columns))
                    topApps.add(item);
                else
                    remainingApps.add(item);
            }
            // Only the first rows are shown at first; the "more" view built in createSectionGrid
            // swaps in the full list.
            grid.setAdapter(new AppGridAdapter(HomeScreenActivity.this, topApps, section));

            grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Log.d("devlog", "parent tag = "+ parent.getTag() +" and position = "+position);
                    Object item = parent.getItemAtPosition(position);
                    Log.d("devlog", item +" clicked");
                    FeedItem feedItem = (FeedItem) item;
                    Toast.makeText(getApplicationContext(), feedItem.getTitle(),
                            Toast.LENGTH_SHORT).show();

                    appIcon = feedItem.getImageUrl();
                    appTitle = feedItem.getTitle();
                    String appUrl = feedItem.getDescription();
                    openApp(appTitle, appIcon, appUrl);
                }
            });
        }
    }

    /**
     * Only appUrl decides what opens; title and icon are logged by nothing here. When interEnabled
     * is true, the open is handed to showInterstitial as a Callable rather than run at once.
     */
    void openApp(String appTitle, String appIcon, String appUrl) {
        Log.i("HomeScreenActivity","Open App , url = "+appUrl);
        if (interEnabled ) {
            Callable<Void> action = new Callable<Void>() {
                @Override
                public Void call() throws Exception {
                    openUrl(appUrl);
                    return null;
                }
            };
            adManager.showInterstitial(action, true, false);
        } else {
            openUrl(appUrl);
        }
    }


    /**
     * Fills a grid from the response's "articles" array; every listed field must be present, or
     * getString throws JSONException, which loadSection logs and stops parsing on.
     */
    void loadArticlesSection(String section, final GridView grid, JSONObject response) throws JSONException {
        List<Article> items = new ArrayList<>();
        JSONArray apps = response.getJSONArray("articles");
        for (int i=0; i<apps.length(); i++) {
            JSONObject article = apps.getJSONObject(i);
            String id = article.getString("id");
            String source = article.getString("src");
            String description = article.getString("des");
            String link = article.getString("url");
            String title = article.getString("title");
            String img_url = article.getString("img");
            Article item = new Article(id, title, img_url, description, link, source);
            items.add(item);
        }
        grid.setAdapter(new ArticleGridAdapter(HomeScreenActivity.this, items));
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Sets the shared icon to the information icon before opening, so openApp receives
                // that icon and an empty title; the opened link is also logged as an
                // article_opened event.
                setInformationApp();
                Log.d("devlog", "parent tag = "+ parent.getTag() +" and position = "+position);
                Object item = parent.getItemAtPosition(position);
                Log.d("devlog", item +" clicked");
                String link = ((Article) item).getLink();
                openApp("", appIcon, link);
                Map<String, String> params = new HashMap<>();
                params.put("url", link);
                myApplication.logEvent("article_opened", params);
            }
        });
    }

    /**
     * Creates a grid for a section and appends it to contentContainer at once, so sections keep
     * their place even though responses come later. It adds a "more" view below the all-apps grid.
     */
    GridView createSectionGrid(final String sectionName) {
        LinearLayout.LayoutParams gridParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        gridParams.setMargins(0, 10, 0, 0);
        final GridView grid = new CustomGridView(this);
        // Replaced by gridParams a few lines down; the LinearLayout params with a 10px top margin
        // are what the container uses.
        grid.setLayoutParams(new AbsListView.LayoutParams(
                AbsListView.LayoutParams.MATCH_PARENT,
                AbsListView.LayoutParams.WRAP_CONTENT));
        if (sectionName.contains("apps")) {
            grid.setBackground(getResources().getDrawable(R.drawable.layout_bg_shadow));
            grid.setPadding(10, 0, 10, 0);
        }
        // Articles use a single column; every other section uses three.
        if (sectionName.equals("all-articles"))
            grid.setNumColumns(1);
        else if (sectionName.equalsIgnoreCase("top-cards"))
            grid.setNumColumns(3);
        else
            grid.setNumColumns(3);
        grid.setHorizontalSpacing(30);
        grid.setVerticalSpacing(30);
        grid.setTag(sectionName);
        grid.setLayoutParams(gridParams);
        contentContainer.addView(grid);
        // The all-apps grid gets a white background and a "more" view added right under it.
        if (sectionName.equals("all-apps")) {
            grid.setBackgroundColor(getResources().getColor(R.color.white));
            LayoutInflater inflater = LayoutInflater.from(this);
            final View moreView = inflater.inflate(R.layout.view_more, null);
            moreView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Appends to allApps rather than replacing it; the view then hides itself, so
                    // the lists are combined once per view.
                    allApps.addAll(topApps);
                    allApps.addAll(remainingApps);
                    grid.setAdapter(new AppGridAdapter(HomeScreenActivity.this, allApps, sectionName));
                    moreView.setVisibility(View.GONE);
                }
            });
            contentContainer.addView(moreView);
        } else {
            grid.setBackground(getResources().getDrawable(R.drawable.layout_bg_shadow_nonround));
        }

        return grid;
    }

    /**
     * Shows at most three cards from the response's "cards" array. It skips rate-us cards once the
     * user has rated and open-url cards whose URL was opened before. Example: with the user rated
     * and URL A opened, [rate-us, open-url A, open-url B, share-us, intent X, open-url C] yields
     * B, share-us and intent X; C is never read because count reached 3.
     */
    void loadTopCardsSection(String section, final GridView grid, JSONObject response) throws JSONException {
        List<CardItem> items = new ArrayList<>();
        JSONArray cards = response.getJSONArray("cards");
        int count = 0;
        // count counts only kept cards, so skipped ones do not use up the three slots.
        for (int i=0; i<cards.length() && count<3 ; i++) {
            JSONObject card = cards.getJSONObject(i);
            String url = card.getString("url");
            String img = card.getString("img");
            String action = card.getString("action");
            // hasNotRated defaults to true, so this is true only after the rating flow has stored
            // false.
            boolean rateUsCardPass = !prefs.getBoolean(getResources().getString(R.string.hasNotRated), true);
            boolean rateUsCard = action.equalsIgnoreCase("rate-us");
            Set<String> cardsSet = prefs.getStringSet(getResources().getString(R.string.cardsOpenedSet), null);
            // Only open-url cards are filtered by the opened set; other actions with the same URL
            // still show.
            boolean contains = action.equalsIgnoreCase("open-url") && (cardsSet != null && cardsSet.contains(url));
            if (rateUsCard && rateUsCardPass) {
                continue;
            }
            else if (contains) { //URLs which are already opened won't get listing in the feed based on pref
                continue;
            }
            else {
                CardItem item = new CardItem(url, img, action);
                items.add(item);
                count++;
            }
        }
        // With every card filtered out, the grid stays empty and has no click listener.
        if (count > 0) {
            grid.setAdapter(new CardGridAdapter(HomeScreenActivity.this, items));
            grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    CardItem cardItem = (CardItem) parent.getItemAtPosition(position);
                    String action = cardItem.getAction();
                    String appUrl = cardItem.getUrl();
                    switch (action) {
                        case "open-url":
                            // The set returned by getStringSet must not be changed in place, so it
                            // is copied into a new HashSet before the URL is added and written
                            // back.
                            Set<String> cardsSet = prefs.getStringSet(getResources().getString(R.string.cardsOpenedSet), null);
                            if (null == cardsSet)
                                cardsSet = new HashSet<String>();
                            else
                                cardsSet = new HashSet<String>(cardsSet);
                            cardsSet.add(appUrl);
                            prefsEditor.putStringSet(getResources().getString(R.string.cardsOpenedSet), cardsSet);
                            prefsEditor.apply();
                            // Card opens use the information title and icon, overwriting whatever
                            // the last grid click stored.
                            setInformationApp();
                            openApp(appTitle, appIcon, appUrl);
                            break;

                        case "rate-us":
                            showRateDialog();
                            break;

                        case "share-us":
                            shareApp();
                            break;
                        // "intent" cards open their URL with ACTION_VIEW directly, bypassing
                        // openApp and the interstitial; unknown actions do nothing.
                        case "intent":
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse(appUrl));
                            startActivity(intent);
                            break;
                    }
                }
            });
        }
    }

    /**
     * Overwrites the shared appIcon/appTitle fields; callers call it right before openApp.
     */
    void setInformationApp(){
        appIcon = "https://img.icons8.com/bubbles/2x/information.png";
        appTitle = "Information";
    }

    /**
     * Adds a bold title above a section. Top-cards gets no title, and ad-block sections get one
     * only when ads are enabled. The native-apps section also gets a hidden placeholder for an
     * empty result.
     */
    void addSectionTitle(String section) {
        boolean addGrid = !"top-cards".equals(section);
        if (section.contains("ad_block")) {
            if (!getResources().getBoolean(R.bool.ads_enabled))
                addGrid = false;
        }
        if (addGrid) {
            TextView sectionTitle = new TextView(this);
            // Unmatched section names keep -1 and, like "all-apps" (6), fall through to the
            // all-apps title.
            int title_section =-1;

            switch (section){
                case "all-apps": title_section= 6;
                    break;
                case "native-apps": title_section= 1;
                    break;
                case "native_ad_block": title_section= 0;
                    break;
                case "top-apps": title_section= 2;
                    break;
                case "all-articles": title_section= 5;
                    break;
                case "helix-apps": title_section= 4;
                    break;
                case "b-apps": title_section= 3;
                    break;
            }
            // Nested choice by code: 0 ads, 1 installed apps, 2 top apps, 3 b-apps, 4 helix apps,
            // 5 articles, otherwise all apps; for example "helix-apps" maps to 4 and shows
            // title_helix_apps.
            sectionTitle.setText(getResources().getString((title_section==0)?R.string.title_ads: (title_section==1)?R.string.title_installed_apps
                    : (title_section==2)?R.string.title_top_apps: (title_section==3)?R.string.title_b_apps:
                    (title_section==4)?R.string.title_helix_apps: (title_section==5)?
                            R.string.title_all_articles: R.string.title_all_apps  ));
            sectionTitle.setPadding(5, 5, 5, 5);
            sectionTitle.setTextSize(14);
            LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            titleParams.setMargins(20, 30, 0, 20);

            sectionTitle.setLayoutParams(titleParams);
            sectionTitle.setTypeface(null, Typeface.BOLD);
            sectionTitle.setGravity(Gravity.CENTER_VERTICAL);
            contentContainer.addView(sectionTitle);
            // Created here, before loadSection runs for the same section in onCreate, so
            // loadAppsSection can show it when no apps are installed.
            if (section.equals("native-apps")) {
                emptyAppsText = new TextView(this);
                emptyAppsText.setText("No Emailing Apps Installed");
                LinearLayout.LayoutParams errorParams = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                errorParams.setMargins(0, 20, 0, 20);
                emptyAppsText.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                emptyAppsText.setLayoutParams(errorParams);
                emptyAppsText.setVisibility(View.GONE);

                contentContainer.addView(emptyAppsText);
            }
        }
    }

    /**
     * Routes by section name: "all-articles" to articles, "top-cards" to cards, every other name,
     * including native-apps and all-apps, to the app loader.
     */
    void parseSectionResponse(String section, GridView grid, JSONObject response) throws JSONException {
        Log.d("devlog", "parsing response for "+section);
        Log.d("devlog", "response = "+response.toString());
        if (section.equals("all-articles")) {
            loadArticlesSection(section, grid, response);
        }
        else {
            switch (section) {
                case "top-cards":
                    loadTopCardsSection(section, grid, response);
                    break;
                default:
                    loadAppsSection(section, grid, response);
            }
        }
    }

    /**
     * Opens a URL in one of four ways. The advanced-webview resource sends it to WebViewActivity;
     * otherwise it tries a custom tab, then WebViewActivity, then a plain view intent. Only the
     * non-webview route increments the subAppOpenCount preference.
     */
    void openUrl(String appUrl) {
        // This branch returns before the open counter below, so opens through it are not counted.
        if (getResources().getBoolean(R.bool.use_advanced_webview)) {
            openInWebView(appUrl);
            return;
        }

        // Read before the open is attempted and written back as this value plus one; a stored 2
        // becomes 3.
        int localSubAppOpenCount  = prefs.getInt(getResources().getString(R.string.subAppOpenCount), 0);
        try {
            CustomTabsIntent.Builder intentBuilder = new CustomTabsIntent.Builder();
            intentBuilder.addDefaultShareMenuItem();
            intentBuilder.setToolbarColor(getResources().getColor(R.color.white));
            intentBuilder.setShowTitle(true);
            CustomTabsIntent customTabsIntent = intentBuilder.build();

            // Setting a package means the tab launch throws if that package is absent, which sends
            // control to the fallback below.
            customTabsIntent.intent.setPackage("com.android.chrome");
            customTabsIntent.launchUrl(this, Uri.parse(appUrl));
        }catch(Exception ex) {

            // First fallback: WebViewActivity with the URL in APP_URL, and the custom-tab failure
            // is logged with its message.
            try {
                Intent intent = new Intent(getBaseContext(), WebViewActivity.class);
                intent.putExtra("APP_URL", appUrl);
                startActivity(intent);
                Map<String, String> params = new HashMap<>();
                params.put("msg", "unable to open Chrome Custom Tab");
                params.put("reason", ex.getMessage());
                myApplication.logEvent("Exception", params);
            } catch (Exception exx) {
                Map<String, String> params = new HashMap<>();
                params.put("msg", "unable to open MainActivity intent");
                params.put("reason", exx.getMessage());
                myApplication.logEvent("Exception", params);
                // Last fallback hands the URL to whatever activity handles ACTION_VIEW; an
                // exception here skips the counter update.
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse(appUrl)));
            }
        }

        // apply() writes asynchronously, so the increment is not yet on disk when this returns.
        prefsEditor.putInt(getResources().getString(R.string.subAppOpenCount), localSubAppOpenCount+1);
        prefsEditor.apply();
    }

    /**
     * Starts WebViewActivity from the application context with the URL in the APP_URL extra.
     */
    void openInWebView(String appUrl) {
        Log.d("HomeScreenActivity", "open url using web view");
        Intent intent = new Intent(getApplicationContext(), WebViewActivity.class);
        intent.putExtra("APP_URL", appUrl);
        startActivity(intent);
    }

    @Override
    public void g() {
        prefsEditor.putBoolean(getResources().getString(R.string.hasNotRated), false);
        prefsEditor.apply();
        Toast.makeText(getApplicationContext(), R.string.rate_cancel_msg, Toast.LENGTH_LONG).show();
    }

    /**
     * Chooses the ad type by substring of the section name and renders it into contentContainer;
     * names matching neither are only logged.
     */
    public void showAdForSection(String sectionName) {
        Log.d("AdRenderer", " section name ="+sectionName);
        if (sectionName.contains("native_ad")) {
            adManager.renderNativeAd(-1, 0, contentContainer, true);
        } else if (sectionName.contains("native_banner")) {
            adManager.renderNativeBanner(-1, 0, contentContainer, true);
        } else {
            Log.w("devlog", "kindly handle this "+sectionName);
        }
    }

    @Override
    public void h() {
        Toast.makeText(getApplicationContext(), R.string.rate_later_msg, Toast.LENGTH_LONG).show();
    }

    /**
     * Requests one section's data and fills its grid when the response arrives. The URL carries
     * the section as filter and the short_app_name resource in its path.
     */
    void loadSection(final String section) {
        Log.d("devlog", "sending request for "+section);
        String homescreenAPI = "https://www.contenthub.example/"+getResources().getString(R.string.short_app_name)+"/apis/get_apps.php?filter="+section+"&build_type=release";
        // Created before the request so the grid's place in the layout follows the sections order,
        // not the order responses arrive in.
        final GridView grid = createSectionGrid(section);

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest
                (Request.Method.GET, homescreenAPI, null, new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            parseSectionResponse(section, grid, response);
                        } catch (JSONException e) {
                            Log.e("HomeScreenActivity", "error parsing data");
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                    }
                });
        // Access the RequestQueue through your singleton class.
        RequestManager.getInstance(this).
                addToRequestQueue(jsonObjectRequest);
    }

    @Override
    public void onBackPressed() {
        adManager.pauseAds();
        boolean hasNotRated = prefs.getBoolean(getResources().getString(R.string.hasNotRated), true);

        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        }
        else if (hasNotRated && !myApplication.rateDialogShown){
            showRateDialog();
        }
        else {
            showExitDialog();
        }
    }
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Pass any configuration change to the drawer toggle
        drawerToggle.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Log.i("devlog", "creating home screen");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_homescreen);
        myApplication = MyApplication.getInstance();
        // Every preference in this class lives in this one private file.
        prefs = getSharedPreferences("SETTINGS", Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();
        contentContainer = findViewById(R.id.content_container);
        interEnabled = getResources().getBoolean(R.bool.inter_enabled);
        adManager = new AdRenderer("home", this);

        // With ads enabled, a bottom banner is rendered and an interstitial preloaded before any
        // section can need one.
        if (getResources().getBoolean(R.bool.ads_enabled)) {
            adManager.renderNativeBanner(-1, 0, findViewById(R.id.banner_container_home_bottom), false);
            adManager.loadInterstitial(0);
        }

        // Each section gets its title first, then either an ad block or a grid plus request, so
        // the layout order matches the sections array.
        for (int i=0; i<sections.length; i++) {
            String section = sections[i];
            Log.d("processing section", section);
            addSectionTitle(section);
            // Ad sections carry "_ad_" in their name, for example "native_ad_block", and never
            // call loadSection; with ads disabled they add nothing at all.
            if (section.contains("_ad_")) {
                if(getResources().getBoolean(R.bool.ads_enabled))
                    showAdForSection(section);
            } else {
                loadSection(section);
            }
        }
        setupActionBar();
        drawerLayout = findViewById(R.id.activity_homescreen);
        drawerList = findViewById(R.id.list_item);
        // Taken from the bar's current title, which throws if the activity has no support action
        // bar.
        actionBarTitle = getSupportActionBar().getTitle().toString();
        // setupMenu wires drawerList and setupDrawer then creates the toggle; both depend on the
        // views found just above.
        setupMenu();
        setupDrawer();

        Map<String, String> params = new HashMap<>();
        MyApplication.getInstance().logEvent("HomeScreen_Opened" , params);
        setupButtons();

        initExitDialog();
        initPromoDialog();

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        try {
            getMenuInflater().inflate(R.menu.homescreen, menu);
        }
        catch (Exception e) {
            Map<String, String> params = new HashMap<>();
            params.put("msg", e.getMessage());
            params.put("file", "HomeScreenActivity");
            myApplication.logEvent("exception", params);
        }
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Callable<Void> destroyMethod = new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                if (adManager != null)
                    adManager.destroyAds();
                return null;
            }
        };
        adManager.showInterstitial(destroyMethod, false, true);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        Log.d("devlog", "on new intent");
        super.onNewIntent(intent);
        Callable<Void> callback = new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                return null;
            }
        };
        handleIntent(intent, callback);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == R.id.menu_share)
            shareApp();

        // Activate the navigation drawer toggle
        return drawerToggle.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        drawerToggle.syncState();
    }

    @Override
    protected void onResume() {
        Log.d("devlog", "onResume");
        adManager.resumeAds();
        Callable<Void> callback = new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                Callable<Void> voidCallable = new Callable<Void>() {
                    @Override
                    public Void call() throws Exception {
                        return null;
                    }
                };
                adManager.showInterstitial(voidCallable, true, false);
                return null;
            }
        };
        handleIntent(getIntent(), callback);
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    void showAboutDialog() {
        // Builds and shows a dialog with the about-us title and text; its OK handler only
        // dismisses it.
        b.a.a.a.b_2 dialog = new b.a.a.a.b_2(this);
        dialog.a(0);
        dialog.a(true);
        dialog.b(R.string.about_us);
        dialog.a(getString(R.string.AboutText));
        dialog.a(R.string.ok, new b.a.a.a.b_2.c_2() {
            @Override
            public void a(b.a.a.a.b_2 dialog) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Removes action bar elevation and turns on the home button the drawer toggle uses. A missing
     * action bar is logged as an event instead of crashing.
     */
    void setupActionBar() {
        try {
            ActionBar ab = getSupportActionBar();
            ab.setElevation(0.0F);
            ab.setDisplayHomeAsUpEnabled(true);
            ab.setHomeButtonEnabled(true);
        } catch (Exception ex) {
            Map<String, String> params = new HashMap<>();
            params.put("msg", "unable to set theme pref");
            params.put("reason", ex.getMessage());
            myApplication.logEvent("Exception", params);
        }
    }

    /**
     * Needs exitDialog from initExitDialog, which onCreate runs after the drawer is set up.
     */
    public void showExitDialog() {
        Log.d("HomeScreenActivity", "show exit dialog");
        exitDialog.show();
    }

    /**
     * Connects three fixed buttons: compose opens a mail chooser, and the inbox and calendar
     * buttons open fixed web URLs through openApp. Exceptions from those two opens are swallowed.
     */
    public void setupButtons() {

        findViewById(R.id.new_email).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                composeEmail();
            }
        });

        findViewById(R.id.check_email).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    openApp("Outlook Inbox","https://www.contenthub.example/onemail/icons_v2/outlook.jpg", "https://mail.yahoo.com");
                }catch (Exception ignored){

                }
            }
        });

        findViewById(R.id.calendar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    openApp("Outlook Calendar","https://assets.ifttt.com/images/channels/554351061/icons/on_color_large.png", "https://calendar.yahoo.com");
                }catch (Exception ignored){

                }
            }
        });
    }

    /**
     * Creates the promo dialog with the shared adManager and shows then hides it, leaving it
     * created but not visible.
     */
    public void initPromoDialog(){
        promoDialog = new AppOpenDialog(this, adManager);
        promoDialog.show();
        promoDialog.hide();
    }

    /**
     * Same show-then-hide pattern as the promo dialog; showExitDialog later shows this instance
     * again.
     */
    public void initExitDialog(){
        exitDialog = new ExitDialog(this, adManager);
        exitDialog.show();
        exitDialog.hide();
    }

    /**
     * Builds a mailto: URI with no recipient and a body ending in a "Sent using" line with the app
     * name, then offers it through a chooser.
     */
    public void composeEmail() {
        Uri uri = Uri.parse("mailto:").buildUpon()
                .appendQueryParameter("body", "\n\nSent using " + getResources().getString(R.string.app_name))
                .build();

        Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(Intent.createChooser(intent, "Send Email"));
    }

    /**
     * Called from setupDrawer, so drawerList must already be found.
     */
    void styleDrawerList() {
        drawerList.setBackgroundColor(getResources().getColor(R.color.colorGreyPrimaryBack));
    }
}
