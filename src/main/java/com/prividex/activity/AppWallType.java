package com.prividex.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.Surface;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.flurry.android.FlurryAgent;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.prividex.R;
import com.prividex.helper.AppWallGridAdapter;
import com.prividex.helper.AutoResizeTextView;
import com.prividex.helper.TrackingPixelHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Each extras list describes the apps index by index, so all lists must be in the same order. A
 * grid position is used directly as an index into them, and the grid shows one cell per icon URL.
 */
public class AppWallType extends Activity {

  // ---------------------------- GLOBALNE VARIJABLE ------------------------------------
  /**
   * Veličine ekrana
   */
  public enum ScreenSize {
    XLARGE(0),
    LARGE(1),
    ALLREST(2);

    private int type;
    
    private ScreenSize(int type){
      this.type = type;
    }

    public int getScreenSize() {
      return type;
    }

  }
  ScreenSize screenSize;

  public static final int ORIENTATION_PORTRAIT = 0,

  ORIENTATION_LANDSCAPE = 1;

  /**
   * Metrika ekrana
   */
  public DisplayMetrics metrics;
  public String flurryApiKey;

  Typeface myTypeface;

  public Boolean oAllow = false;

  /**
   * This is static, so it is shared by every instance, and each onCreate overwrites it.
   */
  public static int numOfColumns;
  int customActivityOrientation = ORIENTATION_PORTRAIT; // Var is
                                                        // initialised to 0 -
                                                        // for portrait mode,
                                                        // for landscape mode
                                                        // set to 1
  /**
   * Default kontrole
   */
  AutoResizeTextView appWallTitleText;

  /**
   * Variable for Imageloader
   */
  public String iconsUrls[];
  public ImageLoader imageLoader;
  public DisplayImageOptions options;
  public ArrayList<Integer[]> ratingsList;
  public ArrayList<String> tempRatingsList;
  public ArrayList<String> textsOneList;
  public ArrayList<String> textsTwoList;
  public ArrayList<String> appWallLListOfPixels;

  /**
   * Content lists
   */
  ArrayList<String> appWallListOfIconURLs = new ArrayList<String>();
  ArrayList<String> appWallLListOfTargetLinks = new ArrayList<String>();
  ArrayList<String> appWallLListOfAppTitles = new ArrayList<String>();
  ArrayList<String> appWallLListOfAppDeveloper = new ArrayList<String>();
  ArrayList<String> appWallLListOfPrevoiusPrice = new ArrayList<String>();
  ArrayList<String> appWallLListOfCurrentPrice = new ArrayList<String>();
  ArrayList<String> appWallLListOfRatings = new ArrayList<String>();
  ArrayList<String> appWallLListOfAppsName = new ArrayList<String>();

  String appWallScreenTitle = "";

  // ---------------------------- GLOBALNE FUNKCIJE --------------------------------------

  /*
   * (non-Javadoc)
   * @see android.app.Activity#onCreate(android.os.Bundle)
   */
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    this.requestWindowFeature(Window.FEATURE_NO_TITLE);
    this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
        WindowManager.LayoutParams.FLAG_FULLSCREEN);
    // ------------------------ CITANJE BUNDLE PARAMETARA ---------------------------------
    Bundle extras = getIntent().getExtras();
    if (extras != null) {
      // Any value other than ORIENTATION_PORTRAIT is treated as landscape below.
      customActivityOrientation = extras.getInt("customActivityOrientation", ORIENTATION_PORTRAIT);
      // getStringArrayList returns null for a missing key, which replaces the empty list the field
      // started with. The size() and get() calls below need every list present.
      appWallScreenTitle = extras.getString("appWallScreenTitle");
      appWallListOfIconURLs = extras.getStringArrayList("appWallListOfIconURLs");
      appWallLListOfTargetLinks = extras.getStringArrayList("appWallLListOfTargetLinks");
      appWallLListOfAppTitles = extras.getStringArrayList("appWallLListOfAppTitles");
      appWallLListOfAppDeveloper = extras.getStringArrayList("appWallLListOfAppDeveloper");
      appWallLListOfPrevoiusPrice = extras.getStringArrayList("appWallLListOfPrevoiusPrice");
      appWallLListOfCurrentPrice = extras.getStringArrayList("appWallLListOfCurrentPrice");
      appWallLListOfRatings = extras.getStringArrayList("appWallLListOfRatings");
      appWallLListOfPixels = extras.getStringArrayList("appWallLListOfPixels");
      appWallLListOfAppsName = extras.getStringArrayList("appWallLListOfAppsName");
      // flurryApiKey stays null when the key is absent. Every analytics call checks it, so leaving
      // the key out turns logging off.
      if (extras.containsKey("flurryApiKey")) {
        flurryApiKey = extras.getString("flurryApiKey");
      }
    }

    // Pretvaranje rating vrijednosti u stringu u liste slika zvjezdica
    ratingsList = getRating(appWallLListOfRatings);

    // Ping Trackig Pixl-a
    for (int i = 0; i < appWallLListOfPixels.size(); i++) {
      // One helper is created per pixel URL, and the instance is not kept.
      new TrackingPixelHelper(AppWallType.this, appWallLListOfPixels.get(i));
    }
    // ------------------------ DETEKCIJA VELIČINE EKRANA---------------------------------
    metrics = new DisplayMetrics();
    getWindowManager().getDefaultDisplay().getMetrics(metrics);

    // Diagonal in inches is the pixel diagonal divided by densityDpi. For example, 1080x1920 at
    // 480 dpi gives about 2203 / 480 = 4.59, which is ALLREST. A 1280x800 screen at 160 dpi gives
    // about 1509 / 160 = 9.43, which is XLARGE.
    double screenInches = Math.sqrt(metrics.widthPixels * metrics.widthPixels
        + metrics.heightPixels * metrics.heightPixels) / metrics.densityDpi;
    // The boundaries are inclusive at the low end, so exactly 5.0 is LARGE and exactly 8.0 is
    // XLARGE.
    if (screenInches >= 5.0 && screenInches < 8.0) {
      screenSize = ScreenSize.LARGE;
    }
    else if (screenInches >= 8.0) {
      screenSize = ScreenSize.XLARGE;
    }
    else {
      screenSize = ScreenSize.ALLREST;
    }
    // -- End of screen size detection

    if (customActivityOrientation == ORIENTATION_PORTRAIT) {
      // if it is in portrait mode number of columns set to 1.
      numOfColumns = 1;
      // Column count and requested orientation come only from the extra, never from how the device
      // is currently held.
      setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }
    else {
      // if it is not in portrait mode number of columns set to 2.
      numOfColumns = 2;
      setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }
    // --End of orientation initialization

    setContentView(R.layout.cms_activity_app_wall);
    // ------------------------------ INICIJALIZACIJA KONTROLA ----------------------------------------
    appWallTitleText = ((AutoResizeTextView) findViewById(R.id.txtTitleText));
    if (screenSize == ScreenSize.XLARGE) {
      appWallTitleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 70);
    }

    // ------------------------------ TYPEFACE SETTINGS ---------------------------------
    myTypeface = Typeface.createFromAsset(getAssets(), "roboto_reg.ttf");
    appWallTitleText.setTypeface(myTypeface);
    // ------------------------------ PODESAVANJE TEKSTA ----------------------------------------
    typeText(appWallTitleText, appWallScreenTitle);

    // ---------------------------- IMAGES SETTINGS ------------------------------------
    // Create global configuration and initialize ImageLoader with this
    // configuration
    ImageLoaderConfiguration config = ImageLoaderConfiguration
        .createDefault(getApplicationContext());
    ImageLoader.getInstance().init(config);
    // we need a imageloader object to access data
    imageLoader = ImageLoader.getInstance();
    // DisplayImageOption class to display images
    options = new DisplayImageOptions.Builder().showStubImage(R.drawable.cms_more_app_loading)
        .showImageForEmptyUri(R.drawable.cms_more_app_loading)
        .imageScaleType(ImageScaleType.IN_SAMPLE_INT).build();

    // On small landscape screens, height 0 with weights 7 and 3 splits the parent's height 70/30
    // between content and title. For example, 600 px gives 420 and 180. convertDpToPixel(0) is 0,
    // so the width is the full screen width.
    if (customActivityOrientation == ORIENTATION_LANDSCAPE && screenSize == ScreenSize.ALLREST) {
      // za male ekrane u landscape - sadrzaj i naslov dijele visinu 7:3
      RelativeLayout rll1 = (RelativeLayout) findViewById(R.id.rlContent);
      LinearLayout.LayoutParams rllpp = new LinearLayout.LayoutParams(metrics.widthPixels - (int) AppWallGridAdapter
          .convertDpToPixel(0, getApplicationContext()), 0, 7.0f);
      rll1.setLayoutParams(rllpp);

      RelativeLayout rll2 = (RelativeLayout) findViewById(R.id.rlTitle);
      LinearLayout.LayoutParams rllpp2 = new LinearLayout.LayoutParams(metrics.widthPixels - (int) AppWallGridAdapter
          .convertDpToPixel(0, getApplicationContext()), 0, 3.0f);
      rll2.setLayoutParams(rllpp2);

    }

    // --------------------------------------------------- GRIDVIEW
    GridView gridView = (GridView) findViewById(R.id.image_grid_view);
    // This must match numOfColumns as set by the orientation branch above.
    gridView.setNumColumns(numOfColumns);
    gridView.setAdapter(new AppWallGridAdapter(getApplicationContext(), myTypeface, options,
        metrics, screenSize, customActivityOrientation, imageLoader, appWallListOfIconURLs,
        appWallLListOfAppTitles, appWallLListOfAppDeveloper, appWallLListOfPrevoiusPrice,
        appWallLListOfCurrentPrice, ratingsList));
    // Clicking a grid item logs the click and opens the app's target link
    gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        if (flurryApiKey != null) {
          Map<String, String> articleParams = new HashMap<String, String>();
          articleParams.put("addType", "AppWallType");
          // Names and target links are read at the clicked grid position, so these lists must be
          // at least as long as the icon URL list.
          articleParams.put("appName", appWallLListOfAppsName.get(position));
          FlurryAgent.logEvent("clickOnAdd", articleParams);
        }
        // startActivity throws ActivityNotFoundException if no installed app handles the parsed
        // link.
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri
            .parse(appWallLListOfTargetLinks.get(position)));
        startActivity(browserIntent);
      }
    });

  }

  /**
   * Pretvara ocjene procitane u stringu (npr. "3.5") u liste slika zvjezdica
   * 
   * @return lista ciji su elementi tipa Integer[] s pet drawable resursa
   *         (prazna, pola ili puna zvjezdica) za svaku ocjenu.
   */
  public ArrayList<Integer[]> getRating(ArrayList<String> listofRatings) {
    // privremena lista
    ArrayList<Integer[]> templist = new ArrayList<Integer[]>();
    // prolaz kroz sve elemente ulazne liste
    for (int i = 0; i < listofRatings.size(); i++) {
      Integer empty = R.drawable.cms_more_app_starempty;
      Integer half = R.drawable.cms_more_app_starhalf;
      Integer full = R.drawable.cms_more_app_starfull;
      // Stars start all empty. A string of any other length, or one that fails
      // to parse, yields five empty stars.
      Integer[] indicators = { empty, empty, empty, empty, empty };

      String ratings = listofRatings.get(i);

      // Three characters are read as digit, separator, digit, and the middle character is never
      // checked. "3.5" gives full, full, full, half, empty. "3.7" gives four full. "3.0" gives
      // three full.
      if (ratings.length() == 3) {
        try {
          int leftNum = Integer.parseInt(ratings.substring(0, 1));
          int rightNum = Integer.parseInt(ratings.substring(2));
          // leftNum below 5 keeps indicators[leftNum] within 0..4. A value of 5 or more fills all
          // five stars.
          if (leftNum < 5) {
            // obojaj leftnum zvjezdica
            for (int e = 0; e < leftNum; e++) {
              indicators[e] = full;
            }
            // provjeri da li je rightnum nula
            if (rightNum > 0) {
              // ako je rightnum veci od 5 - obojaj cijelu zvjezdicu, inace pola
              if (rightNum > 5) {
                indicators[leftNum] = full;
              }
              else {
                indicators[leftNum] = half;
              }
            }
          }
          else {
            // pun od full boje
            indicators = new Integer[] { full, full, full, full, full };
          }
        } catch (NumberFormatException ex) {

        }
      }
      else if (ratings.length() == 1 || ratings.length() == 2) {
        // Only the first character counts, so "4" and "4." both give four full stars.
        try {
          int number = Integer.parseInt(ratings.substring(0, 1));
          if (number < 5) {
            for (int e = 0; e < number; e++) {
              indicators[e] = full;
            }
          }
          else {
            indicators = new Integer[] { full, full, full, full, full };
          }
        } catch (NumberFormatException ex) {

        }
      }
      templist.add(indicators);
    }
    return templist;
  }

  /**
   * Metoda za prikazivanje teksta slovo po slovo
   * 
   * @param artvObj
   *          Kontrola koja ce se koristiti za ispis slovo po slovo u naslovu
   *          Ekrana - Kontrole treba pokazati odmah pri inicijalizaciji (pri
   *          startu)
   * @param textToType
   *          Tekst koji treba biti ispisan
   */
  public void typeText(AutoResizeTextView artvObj, String textToType) {
    artvObj.setTypeface(myTypeface);
    artvObj.setCharacterDelay(1);
    artvObj.animateText(textToType);
  }

  /**
   * This returns a Surface rotation when the display is rotated, otherwise a Configuration
   * orientation. Compare the result with care: ROTATION_90 and ORIENTATION_PORTRAIT are both 1.
   */
  public int getscrOrientation() {
    // suggests which orientation to use to render the screen
    int rotation;
    Display getOrient = getWindowManager().getDefaultDisplay();
    rotation = getOrient.getOrientation();

    if (rotation == Surface.ROTATION_0) {
      Configuration config = getResources().getConfiguration();
      rotation = config.orientation;

      // if the configuration reports portrait, decide by the display's sides
      if (rotation == Configuration.ORIENTATION_PORTRAIT) {
        // Equal sides report square, whatever the configuration said.
        if (getOrient.getWidth() == getOrient.getHeight()) {
          rotation = Configuration.ORIENTATION_SQUARE;
        }
        else if (getOrient.getWidth() < getOrient.getHeight()) {
          rotation = Configuration.ORIENTATION_PORTRAIT;
        }
        else {
          rotation = Configuration.ORIENTATION_LANDSCAPE;
        }
      }
    }
    return rotation;

  }

  @Override
  protected void onStart() {
    if (flurryApiKey != null) {
      // The timed "viewAdd" event started here is ended in onStop, and both places must use the
      // same event name.
      FlurryAgent.onStartSession(this, flurryApiKey);
      FlurryAgent.onPageView();
      Map<String, String> articleParams = new HashMap<String, String>();
      articleParams.put("addType", "AppWallType");
      FlurryAgent.logEvent("viewAdd", articleParams, true);
    }
    super.onStart();
  }

  @Override
  protected void onStop() {
    if (flurryApiKey != null) {
      FlurryAgent.endTimedEvent("viewAdd");
      FlurryAgent.onEndSession(this);
    }
    super.onStop();
  }

  @Override
  public void onBackPressed() {
    if (flurryApiKey != null) {
      Map<String, String> articleParams = new HashMap<String, String>();
      articleParams.put("addType", "AppWallType");
      // The close event is logged before super.onBackPressed finishes the activity.
      FlurryAgent.logEvent("closeAdd", articleParams);
    }
    super.onBackPressed();
    
  }
}
