/*
 * Shows a folder's images as pages, one at a time, with next and previous buttons, a page counter,
 * zoom buttons and touch gestures. onStart fills imagePaths from the folder in the intent's path
 * extra and shows the first page. showPage decodes each page on a new thread that holds lock, then
 * posts the bitmap to imageView. Any touch fades the controls in, and they fade out 2 seconds
 * after the last touch. A bookmark in the row at the intent's data URI is offered by a resume
 * dialog and written back by onDestroy.
 */
package cn.seldenex.hmanga;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ZoomButtonsController;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

public class ViewImage extends AdActivity
  implements View.OnClickListener
{
  static final int SWIPE_MIN_DISTANCE = 120;
  static final int SWIPE_THRESHOLD_VELOCITY = 150;
  /**
   * Maximum heap in megabytes, set in onCreate from Runtime.maxMemory. For example, a 32 MB limit
   * gives 33554432 / 1048576 = 32. At 24 or less, the loader decodes files over 512 KiB at half
   * size.
   */
  static long memoryMb = 24L;
  private View nextButton;
  private View prevButton;
  private View pageIndicator;
  ScaleGestureDetector scaleDetector;
  GestureDetector gestureDetector;
  private ZoomButtonsController zoomController;
  ImageViewTouch imageView;
  private Uri uri;
  private String path;
  /**
   * Passed to showPage as allowAnimation. This class never reassigns it, so every page change
   * refreshes the controls and restarts the hide timer.
   */
  private boolean animate = true;
  /**
   * Bound to the thread that constructs the activity; scheduleHide posts hideRunnable here.
   */
  private final Handler scheduler = new Handler();
  /**
   * 0-based position in imagePaths of the page on screen. onDestroy saves it as the bookmark.
   */
  int index = 0;
  /**
   * Written by the loader thread and read by the runnable that thread posts to imageView.
   */
  Bitmap currentBitmap = null;
  /**
   * Monitor held by each loader while it decodes, and by onStop while it clears imagePaths.
   */
  Integer lock = Integer.valueOf(0);
  /**
   * Most recent loader; showPage interrupts it before starting another.
   */
  private Thread loadThread = null;
  private final Animation fadeOutNext = new AlphaAnimation(1.0F, 0.0F);
  private final Animation fadeOutPrev = new AlphaAnimation(1.0F, 0.0F);
  private final Animation fadeOutIndicator = new AlphaAnimation(1.0F, 0.0F);
  private final Animation fadeInNext = new AlphaAnimation(0.0F, 1.0F);
  private final Animation fadeInPrev = new AlphaAnimation(0.0F, 1.0F);
  private final Animation fadeInIndicator = new AlphaAnimation(0.0F, 1.0F);

  /**
   * Full paths of the folder's image files in sorted order. loadImages fills it and onStop clears
   * it.
   */
  List<String> imagePaths = new ArrayList<String>();

  private final Runnable hideRunnable = new Runnable()
  {
    public void run()
    {
      hideControls();
    }
  };

  // Orders files by their decoded names, ignoring the first decoded character
  Comparator<File> fileNameComparator = new Comparator<File>()
  {
    public int compare(File f1, File f2)
    {
      String name1 = new String(StringUtils.decode(f1.getName())).substring(1);
      String name2 = new String(StringUtils.decode(f2.getName())).substring(1);
      return name1.compareTo(name2);
    }
  };

  /**
   * Finds the overlay controls in parent and sends their clicks to onClick. panel gets the zoom
   * buttons and the touch handling. The controls must be found first, because setupTouchListeners
   * attaches listeners to them.
   */
  private void setupViews(View parent, View panel)
  {
    this.nextButton = parent.findViewById(R.id.nextButton);
    this.prevButton = parent.findViewById(R.id.prevButton);
    this.pageIndicator = parent.findViewById(R.id.pageIndicator);

    this.nextButton.setOnClickListener(this);
    this.prevButton.setOnClickListener(this);
    this.pageIndicator.setOnClickListener(this);

    setupZoomControls(panel);
    setupTouchListeners(panel);
  }

  private void setupZoomControls(View panel)
  {
    this.zoomController = new ZoomButtonsController(panel);
    // The buttons are not auto-dismissed, so they stay up until hideControls hides them along with
    // the other controls.
    this.zoomController.setAutoDismissed(false);
    this.zoomController.setZoomSpeed(100L);
    this.zoomController.setOnZoomListener(new ZoomButtonsController.OnZoomListener()
    {
      public void onVisibilityChanged(boolean visible)
      {
        // Each time the buttons appear, it re-checks which zoom directions are still possible.
        if (visible)
          updateZoomButtons();
      }

      public void onZoom(boolean zoomIn)
      {
        if (zoomIn)
          ViewImage.this.imageView.zoomIn();
        else
          ViewImage.this.imageView.zoomOut();
        updateZoomButtons();
      }
    });
  }

  private void setupTouchListeners(View panel)
  {
    this.gestureDetector = new GestureDetector(this, new ViewImageGestureListener(this));
    this.scaleDetector = new ScaleGestureDetector(this, new ViewImageScaleListener(this));

    // Returns false, so the buttons still receive their click after the hide timer is restarted.
    final View.OnTouchListener hidelstener = new View.OnTouchListener()
    {
      public boolean onTouch(View v, MotionEvent event)
      {
        ViewImage.this.scheduleHide();
        return false;
      }
    };

    View.OnTouchListener listener = new View.OnTouchListener()
    {
      public boolean onTouch(View v, MotionEvent event)
      {
        hidelstener.onTouch(v, event);
        ViewImage.this.gestureDetector.onTouchEvent(event);
        ViewImage.this.scaleDetector.onTouchEvent(event);
        // Consumes every event on the image after both detectors have seen it, so each detector
        // gets the whole gesture from down to up.
        return true;
      }
    };

    this.nextButton.setOnTouchListener(hidelstener);
    this.prevButton.setOnTouchListener(hidelstener);
    this.pageIndicator.setOnTouchListener(hidelstener);
    panel.setOnTouchListener(listener);
  }

  /**
   * Returns true only when path is non-null and at least one image was listed, and then resets
   * index to 0. loadImages appends to the list, so the list must be empty beforehand, as onStop
   * leaves it.
   */
  private boolean prepareImages(String path)
  {
    if (path == null)
      return false;
    loadImages(path);
    if (this.imagePaths.size() <= 0)
      return false;
    String p = this.imagePaths.get(0);
    if (p == null) {
      return false;
    }
    this.index = 0;
    return true;
  }

  private void loadImages(String path)
  {
    File folder = new File(path);
    if (!folder.exists()) {
      return;
    }
    File[] files = folder.listFiles();

    if (files != null) {
      // Sorting comes before the filter, so the images keep the comparator's order and other
      // entries are skipped.
      Arrays.sort(files, this.fileNameComparator);
      for (int i = 0; i < files.length; i++) {
        String name = files[i].getName();
        // Takes the text after the last dot, lowercased, so "p01.JPG" gives "jpg". With no dot,
        // lastIndexOf returns -1, so the whole name is used.
        String extension = name.substring(name.lastIndexOf(".") + 1, name.length()).toLowerCase();
        if ((files[i].isFile()) && (
          (extension.equals("jpg")) || (extension.equals("png")) || (extension.equals("jpeg")) || (extension.equals("bmp")))) {
          this.imagePaths.add(files[i].getPath());
        }
      }
    }
  }

  void showPage(int pos, boolean allowAnimation)
  {
    // lastInterstitialTime is declared in AdActivity; each page change stamps it with the current
    // time.
    lastInterstitialTime = System.currentTimeMillis();

    this.index = pos;
    // The loader checks Thread.interrupted only after it takes the lock. A loader still waiting
    // therefore skips decoding, while one already decoding runs to the end.
    if (this.loadThread != null) {
      this.loadThread.interrupt();
    }
    this.loadThread = new Thread(new Runnable()
    {
      public void run()
      {
        synchronized (ViewImage.this.lock) {
          if (!Thread.interrupted()) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inDither = false;
            options.inPurgeable = true;
            options.inSampleSize = 1;
            // Decode large files at half size when little heap is available
            if ((ViewImage.memoryMb <= 24L) && (new File(
              ViewImage.this.imagePaths.get(ViewImage.this.index)).length() > 524288L)) {
              // A sample size of 2 halves the width and the height, keeping about a quarter of the
              // pixels, so a 2000 by 3000 image decodes as 1000 by 1500.
              options.inSampleSize = 2;
            }
            ViewImage.this.currentBitmap = BitmapFactory.decodeFile(ViewImage.this.imagePaths.get(ViewImage.this.index), options);
            // Views are changed only on the UI thread, so the bitmap is handed over through post.
            ViewImage.this.imageView.post(new Runnable()
            {
              public void run()
              {
                ViewImage.this.imageView.setBitmapAndReset(ViewImage.this.currentBitmap, true);
              }
            });
          }
        }
      }
    });
    this.loadThread.start();

    ((TextView)this.pageIndicator).setText((this.index + 1) + "/" + this.imagePaths.size());
    if (allowAnimation) {
      refreshControls();
      scheduleHide();
    }
  }

  /**
   * Shows prev only past the first page and next only before the last, fading each one over 500 ms
   * when its state changes. For example, with 5 images at index 4, next fades out to GONE and prev
   * stays. The indicator is always made visible.
   */
  private void updateControls()
  {
    boolean bNext = this.index < this.imagePaths.size() - 1;
    boolean bPrev = this.index > 0;

    boolean wasPrevVis = this.prevButton.getVisibility() == View.VISIBLE;
    boolean wasNextVis = this.nextButton.getVisibility() == View.VISIBLE;
    boolean wasPageVis = this.pageIndicator.getVisibility() == View.VISIBLE;

    if (bPrev) {
      if (!wasPrevVis) {
        this.fadeInPrev.setDuration(500L);
        this.prevButton.startAnimation(this.fadeInPrev);
        this.prevButton.setVisibility(View.VISIBLE);
      }
    }
    else if (wasPrevVis) {
      this.fadeOutPrev.setDuration(500L);
      this.prevButton.startAnimation(this.fadeOutPrev);
      this.prevButton.setVisibility(View.GONE);
    }

    if (bNext) {
      if (!wasNextVis) {
        this.fadeInNext.setDuration(500L);
        this.nextButton.startAnimation(this.fadeInNext);
        this.nextButton.setVisibility(View.VISIBLE);
      }
    }
    else if (wasNextVis) {
      this.fadeOutNext.setDuration(500L);
      this.nextButton.startAnimation(this.fadeOutNext);
      this.nextButton.setVisibility(View.GONE);
    }

    if (!wasPageVis) {
      this.fadeInIndicator.setDuration(500L);
      this.pageIndicator.startAnimation(this.fadeInIndicator);
      this.pageIndicator.setVisibility(View.VISIBLE);
    }
  }

  /**
   * Any touch anywhere brings the controls back and restarts the hide timer before the event
   * reaches the views.
   */
  public boolean dispatchTouchEvent(MotionEvent ev)
  {
    refreshControls();
    scheduleHide();
    return super.dispatchTouchEvent(ev);
  }

  public void onClick(View v)
  {
    switch (v.getId()) {
    case R.id.nextButton:
      navigateBy(1);
      break;
    case R.id.prevButton:
      navigateBy(-1);
      break;
    case R.id.pageIndicator:
      // The jump dialog is prefilled from the stored bookmark, not from the page on screen.
      removeDialog(0);
      showDialog(0);
    }
  }

  void navigateBy(int delt)
  {
    // delt is the page step. At index 0 with delt -1, newPage is -1 and nothing happens; the last
    // page works the same way.
    int newPage = this.index + delt;
    if ((newPage < 0) || (newPage >= this.imagePaths.size()))
    {
      return;
    }

    showPage(newPage, this.animate);
    refreshControls();
  }

  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setDefaultKeyMode(DEFAULT_KEYS_SHORTCUT);
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    setContentView(LayoutIds.viewImageLayout);

    this.adContainer = ((LinearLayout)findViewById(R.id.adView));
    this.imageView = ((ImageViewTouch)findViewById(R.id.image));

    // path names the image folder; the data URI names a row whose bookmark column holds a 0-based
    // page index.
    this.path = getIntent().getStringExtra("path");
    this.uri = getIntent().getData();

    getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

    // controlTop holds the overlay controls, while the image view itself receives zoom and touch.
    View parent = findViewById(R.id.controlTop);

    setupViews(parent, this.imageView);

    SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
    int ori = Integer.parseInt(pref.getString(getString(StringIds.orientationPreferenceKey), "0"));
    switch (ori) {
    case 1:
      setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
      break;
    case 2:
      setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
      break;
    default:
      setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
    }

    memoryMb = Runtime.getRuntime().maxMemory() / 1048576L;
  }

  protected Dialog onCreateDialog(int id)
  {
    Dialog dialog = null;
    switch (id) {
    case 0:
    {
      // Reads the 0-based bookmark and shows it as a 1-based page, so a stored 4 prefills "5".
      Cursor cursor = getContentResolver().query(this.uri, new String[] { "bookmark" }, null, null, null);
      cursor.moveToFirst();
      int bookmark = cursor.getInt(0);
      cursor.close();
      int index = bookmark + 1;

      LayoutInflater layoutInflater = LayoutInflater.from(this);
      final View view = layoutInflater.inflate(LayoutIds.pageInputLayout, null);
      EditText currentPage = (EditText)view.findViewById(R.id.currentPage);
      currentPage.setText("" + index);
      dialog = new AlertDialog.Builder(this)
        .setTitle(StringIds.jumpToPageTitle)
        .setIcon(android.R.drawable.ic_dialog_alert)
        .setView(view)
        .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener()
        {
          public void onClick(DialogInterface dialog, int whichButton)
          {
            EditText epage = (EditText)view.findViewById(R.id.currentPage);
            String spage = epage.getText().toString();
            // The field is emptied after OK; each showDialog follows a removeDialog, so the
            // dialog is built again with the prefill.
            epage.setText("");
            try {
              // gotoPage takes a 1-based page number.
              gotoPage(Integer.parseInt(spage));
            } catch (NumberFormatException e) {
            }
          }
        })
        .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener()
        {
          public void onClick(DialogInterface dialog, int whichButton)
          {
          }
        })
        .create();
      break;
    }
    // Same dialog as id 0 but with the resume title; OK jumps to the typed page.
    case 10:
    {
      Cursor cursor = getContentResolver().query(this.uri, new String[] { "bookmark" }, null, null, null);
      cursor.moveToFirst();
      int bookmark = cursor.getInt(0);
      cursor.close();
      int index = bookmark + 1;

      LayoutInflater layoutInflater = LayoutInflater.from(this);
      final View view = layoutInflater.inflate(LayoutIds.pageInputLayout, null);
      EditText currentPage = (EditText)view.findViewById(R.id.currentPage);
      currentPage.setText("" + index);
      dialog = new AlertDialog.Builder(this)
        .setTitle(StringIds.resumeBookmarkTitle)
        .setIcon(android.R.drawable.ic_dialog_alert)
        .setView(view)
        .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener()
        {
          public void onClick(DialogInterface dialog, int whichButton)
          {
            EditText epage = (EditText)view.findViewById(R.id.currentPage);
            String spage = epage.getText().toString();
            epage.setText("");
            try {
              gotoPage(Integer.parseInt(spage));
            } catch (NumberFormatException e) {
            }
          }
        })
        .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener()
        {
          public void onClick(DialogInterface dialog, int whichButton)
          {
            try
            {
              // Below SDK 14, cancel does nothing, so the first page that onStart showed stays on
              // screen.
              if (Build.VERSION.SDK_INT >= 14)
                ViewImage.this.gotoPage(1);
            } catch (NumberFormatException e) {
            }
          }
        })
        .create();
    }
    }

    return dialog;
  }

  /**
   * Converts a 1-based page to an index, so typing 3 shows index 2. A value of 0 or a number past
   * the page count is ignored.
   */
  final void gotoPage(int page) {
    page--;
    if ((page < 0) || (page >= this.imagePaths.size())) {
      return;
    }
    showPage(page, this.animate);
    refreshControls();
  }

  protected void onDestroy()
  {
    if (this.zoomController != null) {
      this.zoomController.setVisible(false);
    }
    int bookMarkPageNumber = this.index;

    // Only an index above 0 is written, so leaving from the first page keeps the bookmark stored
    // before.
    if (bookMarkPageNumber > 0) {
      ContentValues values = new ContentValues();
      values.put("bookmark", bookMarkPageNumber);
      getContentResolver().update(this.uri, values, null, null);
      values.clear();
    }

    super.onDestroy();
  }

  public boolean onKeyDown(int keyCode, KeyEvent event)
  {
    boolean handled = true;
    switch (keyCode) {
    // Volume up moves forward and volume down moves back. Returning true stops the volume from
    // changing.
    case KeyEvent.KEYCODE_VOLUME_UP:
      navigateBy(1);
      break;
    case KeyEvent.KEYCODE_VOLUME_DOWN:
      navigateBy(-1);
      break;
    default:
      handled = super.onKeyDown(keyCode, event);
    }
    return handled;
  }

  /**
   * Uses INVISIBLE, not GONE, so the controls keep their layout space while hidden.
   */
  final void hideControls() {
    if (this.nextButton.getVisibility() == View.VISIBLE) {
      this.fadeOutNext.setDuration(500L);
      this.nextButton.startAnimation(this.fadeOutNext);
      this.nextButton.setVisibility(View.INVISIBLE);
    }
    if (this.prevButton.getVisibility() == View.VISIBLE) {
      this.fadeOutPrev.setDuration(500L);
      this.prevButton.startAnimation(this.fadeOutPrev);
      this.prevButton.setVisibility(View.INVISIBLE);
    }
    if (this.pageIndicator.getVisibility() == View.VISIBLE) {
      this.fadeOutIndicator.setDuration(500L);
      this.pageIndicator.startAnimation(this.fadeOutIndicator);
      this.pageIndicator.setVisibility(View.INVISIBLE);
    }

    // The zoom buttons hide with the rest; updateZoomButtons, run on the next touch, shows them
    // again.
    this.zoomController.setVisible(false);
  }

  final void refreshControls()
  {
    updateControls();
    updateZoomButtons();
  }

  final void updateZoomButtons()
  {
    float zoom = this.imageView.getCurrentScale();
    // Zoom in is enabled below imageView.maxScale and zoom out above the base scale of 1.0, so at
    // 1.0 only zoom in is active.
    this.zoomController.setZoomInEnabled(zoom < this.imageView.maxScale);
    this.zoomController.setZoomOutEnabled(zoom > 1.0F);
    this.zoomController.setVisible(true);
  }

  final void scheduleHide()
  {
    // Removing the pending hide first means only the latest touch counts, so the controls hide
    // 2000 ms after the last touch.
    this.scheduler.removeCallbacks(this.hideRunnable);
    this.scheduler.postDelayed(this.hideRunnable, 2000L);
  }

  public void onStart()
  {
    super.onStart();

    // Each start relists the folder and returns to the first image; the stored bookmark is offered
    // through dialog 10 instead.
    if (!prepareImages(this.path)) {
      finish();
      return;
    }

    int totalImageCount = this.imagePaths.size();
    if (totalImageCount == 0) {
      finish();
      return;
    }

    if (totalImageCount <= this.index) {
      this.index = (totalImageCount - 1);
    }

    showPage(this.index, this.animate);

    Cursor cursor = getContentResolver().query(this.uri, new String[] { "bookmark" }, null, null, null);

    if (cursor != null) {
      cursor.moveToFirst();

      int bookmarkPageNumber = cursor.getInt(0) + 1;
      // A bookmark above 0 shows the resume dialog; removeDialog makes the dialog rebuild with the
      // current value.
      if (bookmarkPageNumber > 1) {
        removeDialog(10);
        showDialog(10);
      }
      cursor.close();
    }
  }

  public void onStop()
  {
    super.onStop();

    // Clearing here lets the next onStart reload the folder without duplicate paths. A loader still
    // waiting for the lock is interrupted, and the clear waits for one that is decoding.
    if (this.loadThread != null) {
      this.loadThread.interrupt();
    }
    synchronized (this.lock) {
      this.imagePaths.clear();
    }
    hideControls();
    this.imageView.clearImage();
  }
}
