package com.prilevex.apps.stickerbooth;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageDecoder;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsSpinner;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ProgressBar;
import android.widget.TextView;
import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.channels.Channels;
import java.nio.channels.FileChannel;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.Set;
import java.util.stream.Stream;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowImageDecoder;
import org.robolectric.shadows.ShadowToast;

/**
 * Robolectric as the app's host: starts the launcher as Android would (the App and the manifest's
 * content providers first), follows the app's own activities and services, answers the system's
 * pickers from a folder of files and other apps' screens as a user coming back, and prints what
 * the screen shows.
 */
public class Host {
  /** Robolectric's image decoder lacks SDK 35's file form, which insertImage uses; read it as a stream. */
  @Implements(value = ImageDecoder.class, isInAndroidSdk = false)
  public static class FileImageDecoder extends ShadowImageDecoder {
    @Implementation
    protected static ImageDecoder nCreate(FileDescriptor fd, long length, boolean preferAnimation,
        ImageDecoder.Source src) {
      // The stream form reads the same bytes from the descriptor's current position.
      return nCreate(new FileInputStream(fd), new byte[4096], preferAnimation, src);
    }
  }

  /**
   * As on a device, decoding from a descriptor leaves it open at its position, so that it can be
   * decoded again (Robolectric's closes it).
   */
  @Implements(BitmapFactory.class)
  public static class DescriptorDecoder extends ShadowBitmapFactory {
    @Implementation
    protected static Bitmap decodeFileDescriptor(FileDescriptor fd, Rect padding, BitmapFactory.Options opts) {
      FileChannel file = new FileInputStream(fd).getChannel(); // not closed: the caller owns the descriptor
      try {
        long at = file.position();
        Bitmap bitmap = BitmapFactory.decodeStream(new BufferedInputStream(Channels.newInputStream(file)), padding, opts);
        // The position is put back so a later decode of the same descriptor starts where this one
        // did.
        file.position(at);
        return bitmap;
      } catch (IOException e) {
        // A read failure gives null, as an undecodable image does.
        return null;
      }
    }
  }

  /**
   * Stand-in for the device's picture store (the media provider, authority "media"): each row is a
   * file, its path the row's _data column and its stream the file; an insert adds a row whose file
   * is new in the device's Pictures folder.
   */
  public static class PictureStore extends ContentProvider {
    /**
     * Row ids are 1-based: id n is rows.get(n - 1). Nothing is removed, so ids stay valid.
     */
    final List<File> rows = new ArrayList<>();

    @Override public boolean onCreate() { return true; }

    Uri add(File file) {
      rows.add(file);
      // The first added file gets ".../images/media/1" under authority "media".
      return ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, rows.size());
    }

    File file(Uri uri) {
      // An id past the last row throws IndexOutOfBoundsException.
      return rows.get((int) ContentUris.parseId(uri) - 1);
    }

    @Override public Uri insert(Uri uri, ContentValues values) {
      File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
      dir.mkdirs();
      // Names follow the row count: the first insert makes picture1.jpg. The Pictures folder may
      // not exist yet.
      return add(new File(dir, "picture" + (rows.size() + 1) + ".jpg"));
    }

    @Override public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
      return ParcelFileDescriptor.open(file(uri), ParcelFileDescriptor.parseMode(mode));
    }

    /**
     * The selection is ignored: always one row, for the Uri's file; other columns stay null.
     */
    @Override public Cursor query(Uri uri, String[] columns, String s, String[] a, String o) {
      MatrixCursor cursor = new MatrixCursor(columns);
      Object[] row = new Object[columns.length];
      for (int i = 0; i < columns.length; i++) {
        if (columns[i].equals(MediaStore.Images.Media.DATA)) row[i] = file(uri).getPath();
        else if (columns[i].equals(MediaStore.Images.Media._ID)) row[i] = ContentUris.parseId(uri);
        else if (columns[i].equals(MediaStore.Images.Media.ORIENTATION)) row[i] = 0;
      }
      cursor.addRow(row);
      return cursor;
    }

    /**
     * Updates report one row changed; deletes remove nothing.
     */
    @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 1; }
    @Override public int delete(Uri uri, String s, String[] a) { return 0; }
    @Override public String getType(Uri uri) { return "image/jpeg"; }
  }

  static class Screen {
    final ActivityController<? extends Activity> controller;
    final int requestCode;

    Screen(ActivityController<? extends Activity> controller, int requestCode) {
      this.controller = controller;
      this.requestCode = requestCode;
    }
  }

  /**
   * The head is the foreground screen.
   */
  final Deque<Screen> stack = new ArrayDeque<>();
  final List<ServiceController<? extends Service>> services = new ArrayList<>();
  /**
   * What went to other apps or the system, printed once by screen() and then cleared.
   */
  final List<String> system = new ArrayList<>();
  /** Every activity the host opened, in order. */
  final List<Intent> opened = new ArrayList<>();
  final Application app = RuntimeEnvironment.getApplication();
  /** The file a picker answers with, or null to cancel it. */
  File pick;
  PictureStore pictures;
  /**
   * Toasts already printed, so screen() shows only a new one.
   */
  int toasts;

  public Activity top() {
    return stack.isEmpty() ? null : stack.peek().controller.get();
  }

  /** Copies a folder's files into the device's external storage, as files pushed to a phone. */
  public Host push(File folder) throws Exception {
    Path from = folder.toPath(), to = Environment.getExternalStorageDirectory().toPath();
    try (Stream<Path> files = Files.walk(from)) {
      // Files.walk yields a folder before its contents, so directories exist before their files
      // are copied; a file already at the target makes Files.copy throw.
      for (Path f : (Iterable<Path>) files::iterator) {
        Path target = to.resolve(from.relativize(f).toString());
        if (Files.isDirectory(f)) Files.createDirectories(target);
        else Files.copy(f, target);
      }
    }
    return this;
  }

  @SuppressWarnings("unchecked")
  public Host launch() throws Exception {
    // The picture store and the manifest's providers exist before the launcher opens, as on a
    // device.
    pictures = Robolectric.setupContentProvider(PictureStore.class, "media");
    for (ProviderInfo p : app.getPackageManager()
        .getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS).providers)
      Robolectric.setupContentProvider((Class<? extends ContentProvider>) Class.forName(p.name), p.authority);
    Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    // -1: not started for a result, so its finish hands nothing back.
    open(launch, -1);
    settle();
    return this;
  }

  @SuppressWarnings("unchecked")
  void open(Intent intent, int requestCode) throws Exception {
    Class<? extends Activity> cls =
        (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
    opened.add(intent);
    // setup() brings the screen to resumed and visible; it becomes the top.
    stack.push(new Screen(Robolectric.buildActivity(cls, intent).setup(), requestCode));
  }

  /**
   * Taps the shown view with this id name (as the screen prints it), the item at a
   * position of a list ("id:position"), or touches it at view pixels: "id@x,y" taps, and
   * "id@x0,y0>x1,y1" strokes; "id=text" types into it. "back" presses Back.
   */
  public Host tap(String what) throws Exception {
    // Threads alive before the tap are not counted as its work.
    Set<Thread> before = Thread.getAllStackTraces().keySet();
    if (what.equals("back")) {
      top().onBackPressed();
    } else if (what.contains("=")) {
      ((TextView) find(what.substring(0, what.indexOf('=')))).setText(what.substring(what.indexOf('=') + 1));
    } else if (what.contains("@")) {
      String[] parts = what.split("@");
      View view = find(parts[0]);
      String[] points = parts[1].split(">");
      // Without '>' both ends are the same point: a plain tap.
      float[] from = xy(points[0]), to = xy(points[points.length - 1]);
      long t = SystemClock.uptimeMillis();
      view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from[0], from[1], 0));
      // A stroke moves in ten steps 10 ms apart, and lifts at 120 ms; "v@0,0>100,50" moves through
      // (10,5) ... (100,50).
      for (int i = 1; i <= 10 && points.length > 1; i++)
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE,
            from[0] + (to[0] - from[0]) * i / 10, from[1] + (to[1] - from[1]) * i / 10, 0));
      view.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, to[0], to[1], 0));
    } else {
      String[] parts = what.split(":");
      View view = find(parts[0]);
      if (parts.length > 1) {
        int pos = Integer.parseInt(parts[1]);
        AdapterView<?> list = (AdapterView<?>) view;
        // getChildAt counts from the first visible row: position 5 with row 3 first is child 2.
        View child = list.getChildAt(pos - list.getFirstVisiblePosition());
        // A row with its own click listener takes the click; otherwise the list's item click runs,
        // also for a row off screen.
        if (child != null && child.hasOnClickListeners()) child.performClick();
        else list.performItemClick(child, pos, list.getItemIdAtPosition(pos));
      } else {
        view.performClick();
      }
    }
    // a screen may go on in threads that the tap began (a cut, a print, an upload): wait for them
    for (int i = 0; i < 1000; i++) {
      // Each round moves the clock a second; the wait ends when no thread started since the tap is
      // runnable, or after 1000 rounds.
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
      boolean working = false;
      for (Thread thread : Thread.getAllStackTraces().keySet())
        working |= !before.contains(thread) && thread.getState() == Thread.State.RUNNABLE;
      if (!working) break;
      Thread.sleep(10);
    }
    settle();
    return this;
  }

  static float[] xy(String point) {
    String[] xy = point.split(",");
    return new float[] {Float.parseFloat(xy[0]), Float.parseFloat(xy[1])};
  }

  /** The shown view with this id name, in the latest dialog first, then in the screen. */
  View find(String name) {
    Dialog dialog = ShadowDialog.getLatestDialog();
    // A showing dialog covers the screen, so it is searched first.
    View view = dialog != null && dialog.isShowing() ? find(dialog.getWindow().getDecorView(), name) : null;
    if (view == null) view = find(top().getWindow().getDecorView(), name);
    if (view == null) throw new IllegalArgumentException("no view " + name + " on screen");
    return view;
  }

  static View find(View view, String name) {
    // A hidden or gone view hides its children too, so only shown views are found.
    if (view.getVisibility() != View.VISIBLE) return null;
    if (name.equals(idName(view))) return view;
    for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
      View found = find(((ViewGroup) view).getChildAt(i), name);
      if (found != null) return found;
    }
    return null;
  }

  static String idName(View view) {
    // Views without an id have the empty name and cannot be found by name.
    if (view.getId() <= 0) return "";
    try {
      return view.getResources().getResourceEntryName(view.getId());
    } catch (RuntimeException e) {
      // An id with no resource entry prints as "#" and its number.
      return "#" + view.getId();
    }
  }

  /**
   * Runs the main looper, a second at a time, and follows started activities, services and
   * finished screens until nothing moves.
   */
  public void settle() throws Exception {
    // Each round handles at most one service start, one activity start and one finish; it repeats
    // until a round changes nothing.
    boolean moved = true;
    while (moved) {
      moved = false;
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
      Intent service = shadowOf(app).getNextStartedService();
      if (service != null) {
        // Only the app's own services run; others are recorded.
        if (service.getComponent() != null
            && service.getComponent().getPackageName().equals(app.getPackageName())) startService(service);
        else system.add("service: " + service);
        moved = true;
      }
      Activity top = top();
      if (top == null) {
        // with no screen open, a service's start opens a new task
        Intent intent = shadowOf(app).getNextStartedActivity();
        if (intent != null) {
          open(intent, -1);
          moved = true;
        }
        // With no screen and nothing started the round has moved nothing, so the loop ends.
        continue;
      }
      ShadowActivity shadow = shadowOf(top);
      ShadowActivity.IntentForResult started = shadow.getNextStartedActivityForResult();
      if (started != null) {
        moved = true;
        Intent intent = started.intent;
        if (intent.getComponent() != null
            && intent.getComponent().getPackageName().equals(app.getPackageName())) {
          // The request code is kept so the finished screen's result goes back to its opener.
          open(intent, started.requestCode);
        } else if (Intent.ACTION_PICK.equals(intent.getAction())
            || Intent.ACTION_GET_CONTENT.equals(intent.getAction())) {
          system.add("picker " + intent.getType() + (pick == null ? ": cancelled" : ": " + pick.getName()));
          // A picked file is added to the picture store and answered with its content Uri.
          if (pick == null) shadow.receiveResult(intent, Activity.RESULT_CANCELED, null);
          else shadow.receiveResult(intent, Activity.RESULT_OK, new Intent().setData(pictures.add(pick)));
        } else {
          system.add("system: " + intent + (intent.getData() != null ? " data=" + intent.getData() : "")
              + (intent.getExtras() != null ? " extras=" + intent.getExtras() : ""));
          // another app's screen: the user comes back from it
          if (started.requestCode >= 0) shadow.receiveResult(intent, Activity.RESULT_CANCELED, null);
        }
      } else if (top.isFinishing()) {
        moved = true;
        // the result is taken at finish, before the screen is paused
        int resultCode = shadow.getResultCode();
        Intent result = shadow.getResultIntent();
        Screen done = stack.pop();
        // The finished screen goes through the rest of its lifecycle in order.
        done.controller.pause().stop().destroy();
        // the app-wide record still holds the starts that the screens made; only later ones open a task
        if (stack.isEmpty()) shadowOf(app).clearNextStartedActivities();
        if (top() != null) {
          // Only a screen started for a result hands one back, under its own intent.
          if (done.requestCode >= 0)
            shadowOf(top()).receiveResult(done.controller.getIntent(), resultCode, result);
          stack.peek().controller.resume();
        }
      }
    }
  }

  @SuppressWarnings("unchecked")
  void startService(Intent intent) throws Exception {
    Class<? extends Service> cls =
        (Class<? extends Service>) Class.forName(intent.getComponent().getClassName());
    // One start command, flags 0, start id 1.
    services.add(Robolectric.buildService(cls, intent).create().startCommand(0, 1));
  }

  /** Stops the services it started, as the system does when the process ends. */
  public void stop() {
    for (ServiceController<? extends Service> s : services) s.destroy();
    services.clear();
  }

  /**
   * The foreground activity, then each visible view's id, type, size, text and state (with a
   * list's item count, a gallery's shown item, and a progress bar's progress, a hidden one's too),
   * then dialogs, a new toast and what was handed to the system.
   */
  public String screen() {
    StringBuilder out = new StringBuilder();
    Activity top = top();
    out.append("== ").append(top == null ? "(no activity)" : top.getClass().getName()).append('\n');
    if (top != null) describe(top.getWindow().getDecorView(), out, "  ");
    Dialog dialog = ShadowDialog.getLatestDialog();
    if (dialog != null && dialog.isShowing()) {
      out.append("dialog:\n");
      describe(dialog.getWindow().getDecorView(), out, "  ");
    }
    if (ShadowToast.shownToastCount() > toasts)
      out.append("toast: ").append(ShadowToast.getTextOfLatestToast()).append('\n');
    toasts = ShadowToast.shownToastCount();
    for (String s : system) out.append(s).append('\n');
    system.clear();
    return out.toString();
  }

  void describe(View view, StringBuilder out, String indent) {
    // A progress bar with progress is printed even when hidden; one at 0 only when visible.
    boolean progress = view instanceof ProgressBar && ((ProgressBar) view).getProgress() > 0;
    if (view.getVisibility() != View.VISIBLE && !progress) return;
    String id = idName(view);
    // Views with an id, text, lists and the app's own classes get a line; bare framework
    // containers only pass their children on, at the same indent.
    boolean own = !id.isEmpty() || view instanceof TextView || view instanceof AdapterView
        || !view.getClass().getName().startsWith("android.") && !view.getClass().getName().startsWith("com.android.");
    String next = indent;
    if (own) {
      out.append(indent).append(id.isEmpty() ? "-" : id).append(' ').append(view.getClass().getSimpleName())
          .append(' ').append(view.getWidth()).append('x').append(view.getHeight());
      if (view instanceof TextView && ((TextView) view).getText().length() > 0)
        out.append(" \"").append(((TextView) view).getText()).append('"');
      if (view instanceof CompoundButton && ((CompoundButton) view).isChecked()) out.append(" checked");
      if (view instanceof AdapterView) out.append(" items=").append(((AdapterView<?>) view).getCount());
      if (view instanceof AbsSpinner) out.append(" showing=").append(((AbsSpinner) view).getSelectedItemPosition());
      if (progress) out.append(" progress=").append(((ProgressBar) view).getProgress())
          .append(view.getVisibility() == View.VISIBLE ? "" : " (hidden)");
      out.append('\n');
      next = indent + "  ";
    }
    if (view instanceof ViewGroup) {
      ViewGroup group = (ViewGroup) view;
      for (int i = 0; i < group.getChildCount(); i++) describe(group.getChildAt(i), out, next);
    }
  }
}
