package com.prilevex.apps.stickerbooth;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;
import java.io.File;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Robolectric as the app's host: starts the launcher as Android would (the App first), follows the
 * app's own activities and services, answers the system's pickers from a folder of files, and
 * prints what the screen shows.
 */
public class Host {
  static class Screen {
    final ActivityController<? extends Activity> controller;
    final int requestCode;

    Screen(ActivityController<? extends Activity> controller, int requestCode) {
      this.controller = controller;
      this.requestCode = requestCode;
    }
  }

  final Deque<Screen> stack = new ArrayDeque<>();
  final List<ServiceController<? extends Service>> services = new ArrayList<>();
  final List<String> system = new ArrayList<>();
  /** Every activity the host opened, in order. */
  final List<Intent> opened = new ArrayList<>();
  final Application app = RuntimeEnvironment.getApplication();
  /** The file a picker answers with, or null to cancel it. */
  File pick;

  public Activity top() {
    return stack.isEmpty() ? null : stack.peek().controller.get();
  }

  public Host launch() throws Exception {
    Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    open(launch, -1);
    settle();
    return this;
  }

  @SuppressWarnings("unchecked")
  void open(Intent intent, int requestCode) throws Exception {
    Class<? extends Activity> cls =
        (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
    opened.add(intent);
    stack.push(new Screen(Robolectric.buildActivity(cls, intent).setup(), requestCode));
  }

  /** Taps the view with this id name, or the item at a position of a list: "id" or "id:position"; "back" presses Back. */
  public Host tap(String what) throws Exception {
    if (what.equals("back")) {
      top().onBackPressed();
    } else {
      String[] parts = what.split(":");
      View view = find(parts[0]);
      if (view == null) throw new IllegalArgumentException("no view " + parts[0] + " on screen");
      if (parts.length > 1) {
        int pos = Integer.parseInt(parts[1]);
        AdapterView<?> list = (AdapterView<?>) view;
        View child = list.getChildAt(pos - list.getFirstVisiblePosition());
        if (child != null && child.hasOnClickListeners()) child.performClick();
        else list.performItemClick(child, pos, list.getItemIdAtPosition(pos));
      } else {
        view.performClick();
      }
    }
    settle();
    return this;
  }

  View find(String name) {
    int id = app.getResources().getIdentifier(name, "id", app.getPackageName());
    Dialog dialog = ShadowDialog.getLatestDialog();
    if (dialog != null && dialog.isShowing() && dialog.findViewById(id) != null)
      return dialog.findViewById(id);
    return top().findViewById(id);
  }

  /** Runs the main looper and follows started activities, services and finished screens until nothing moves. */
  public void settle() throws Exception {
    boolean moved = true;
    while (moved) {
      moved = false;
      shadowOf(Looper.getMainLooper()).idle();
      Intent service = shadowOf(app).getNextStartedService();
      if (service != null) {
        startService(service);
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
        continue;
      }
      ShadowActivity shadow = shadowOf(top);
      ShadowActivity.IntentForResult started = shadow.getNextStartedActivityForResult();
      if (started != null) {
        moved = true;
        Intent intent = started.intent;
        if (intent.getComponent() != null
            && intent.getComponent().getPackageName().equals(app.getPackageName())) {
          open(intent, started.requestCode);
        } else if (Intent.ACTION_PICK.equals(intent.getAction())
            || Intent.ACTION_GET_CONTENT.equals(intent.getAction())) {
          system.add("picker " + intent.getType() + (pick == null ? ": cancelled" : ": " + pick.getName()));
          if (pick == null) shadow.receiveResult(intent, Activity.RESULT_CANCELED, null);
          else shadow.receiveResult(intent, Activity.RESULT_OK, new Intent().setData(Uri.parse(pick.getAbsolutePath())));
        } else {
          system.add("system: " + intent);
        }
      } else if (top.isFinishing()) {
        moved = true;
        Screen done = stack.pop();
        done.controller.pause().stop().destroy();
        // the app-wide record still holds the starts that the screens made; only later ones open a task
        if (stack.isEmpty()) shadowOf(app).clearNextStartedActivities();
        if (top() != null) {
          if (done.requestCode >= 0)
            shadowOf(top()).receiveResult(
                done.controller.getIntent(), shadow.getResultCode(), shadow.getResultIntent());
          stack.peek().controller.resume();
        }
      }
    }
  }

  @SuppressWarnings("unchecked")
  void startService(Intent intent) throws Exception {
    Class<? extends Service> cls =
        (Class<? extends Service>) Class.forName(intent.getComponent().getClassName());
    services.add(Robolectric.buildService(cls, intent).create().startCommand(0, 1));
  }

  /** Stops the services it started, as the system does when the process ends. */
  public void stop() {
    for (ServiceController<? extends Service> s : services) s.destroy();
    services.clear();
  }

  /** The foreground activity, then each visible view's id, type and text, then dialogs, toasts and system answers. */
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
    if (ShadowToast.getTextOfLatestToast() != null)
      out.append("toast: ").append(ShadowToast.getTextOfLatestToast()).append('\n');
    for (String s : system) out.append(s).append('\n');
    system.clear();
    return out.toString();
  }

  void describe(View view, StringBuilder out, String indent) {
    if (view.getVisibility() != View.VISIBLE) return;
    String id = "";
    if (view.getId() > 0) {
      try {
        id = view.getResources().getResourceEntryName(view.getId());
      } catch (RuntimeException e) {
        id = "#" + view.getId();
      }
    }
    boolean own = !id.isEmpty() || view instanceof TextView || view instanceof AdapterView
        || !view.getClass().getName().startsWith("android.") && !view.getClass().getName().startsWith("com.android.");
    String next = indent;
    if (own) {
      out.append(indent).append(id.isEmpty() ? "-" : id).append(' ').append(view.getClass().getSimpleName());
      if (view instanceof TextView && ((TextView) view).getText().length() > 0)
        out.append(" \"").append(((TextView) view).getText()).append('"');
      if (view instanceof AdapterView) out.append(" items=").append(((AdapterView<?>) view).getCount());
      out.append('\n');
      next = indent + "  ";
    }
    if (view instanceof ViewGroup) {
      ViewGroup group = (ViewGroup) view;
      for (int i = 0; i < group.getChildCount(); i++) describe(group.getChildAt(i), out, next);
    }
  }
}
