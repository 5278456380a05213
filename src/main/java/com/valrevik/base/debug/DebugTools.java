/*
 * Debug helpers that show a checkbox whose checked state mirrors whether a marker file at
 * Constants.StoragePaths.SPORT_TEST_FILE exists, labelled as using the test server. Toggling the
 * box creates or deletes that file, shows a toast, and two seconds later sets an alarm to relaunch
 * the app and exits the process. addServerSwitch builds its own checkbox row inside a given
 * container, while bindServerSwitch wires the same behaviour onto a checkbox the caller already
 * has. isDebug and isDebugBuild both return the compile-time flag debugEnabled, which is set to
 * false.
 */
package com.valrevik.base.debug;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valrevik.base.settings.Constants;
import com.valrevik.base.util.ScreenUtil;

import java.io.File;
import java.io.IOException;

public class  DebugTools
{

    /**
     * Compile-time constant, so with false every isDebug and isDebugBuild call returns false.
     */
    private static final boolean debugEnabled = false;

    public static boolean isDebug()
    {
        return isDebugBuild();
    }

    /**
     * 添加测试服务器切换接口
     */
    public static void addServerSwitch(ViewGroup root, final Context context)
    {
        // Builds a new checkbox, wires the file toggle and restart, then wraps it in a padded row
        // with a label and appends that row to root.
        final CheckBox cb = new CheckBox(context);

        // The initial state comes from the file's existence and is set before the listener is
        // attached, so this setChecked call does not trigger a restart.
        final File file = new File(Constants.StoragePaths.SPORT_TEST_FILE);
        if (file.exists()) {
            cb.setChecked(true);
        } else {
            cb.setChecked(false);
        }
        cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {

                if (isChecked) {
                    try {
                        // createNewFile returns false without throwing when the file already
                        // exists, so re-checking an existing marker still goes on to restart.
                        file.createNewFile();
                    } catch (IOException e) {
                        buttonView.setChecked(false);
                        Toast.makeText(context, "切换测试服务器失败，请尝试手动创建文件切换", Toast.LENGTH_SHORT).show();
                        e.printStackTrace();
                    }
                } else {
                    file.delete();
                }
                Toast.makeText(context, "正在切换服务器...", Toast.LENGTH_SHORT).show();
                 // Runs 2000 ms later on the checkbox's thread, so both toasts are queued before
                 // the process exits.
                 cb.postDelayed(new Runnable(){
                     @Override
                     public void run()
                     {
                         Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
                         // The launch intent for this package is wrapped with request code 0 and
                         // FLAG_ONE_SHOT, so the pending intent can fire only once.
                         PendingIntent restartIntent = PendingIntent.getActivity(context.getApplicationContext(),
                                 0, intent, PendingIntent.FLAG_ONE_SHOT);
                         AlarmManager mgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                         // The alarm must be set before System.exit. It fires on the wall clock
                         // one second later and starts the launch activity in a new process;
                         // without it the app would just close.
                         mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 1000, restartIntent); // 1秒钟后重启应用
                         System.exit(0);
                     }
                 }, 2000);
            }
        });
        // Horizontal row: the checkbox first, then the label. The row gets 16dp padding on all
        // sides, and the label gets 16dp on its left only.
        LinearLayout layout = new LinearLayout(context);
        int padding = ScreenUtil.dp2px(context, 16.0F);
        layout.setPadding(padding, padding, padding, padding);
        layout.addView(cb);
        TextView tv = new TextView(context);
        tv.setPadding(padding, 0, 0, 0);
        tv.setText("使用测试服务器");
        layout.addView(tv);
        root.addView(layout);
    }

    /**
     * Same file toggle and restart as addServerSwitch, applied to a checkbox the caller supplies;
     * this method creates and adds no views.
     */
    public static void bindServerSwitch(final CheckBox cb, final Context context){

        final File file = new File(Constants.StoragePaths.SPORT_TEST_FILE);
        if (file.exists()) {
            cb.setChecked(true);
        } else {
            cb.setChecked(false);
        }
        cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {

                if (isChecked) {
                    try {
                        file.createNewFile();
                    } catch (IOException e) {
                        buttonView.setChecked(false);
                        Toast.makeText(context, "切换测试服务器失败，请尝试手动创建文件切换", Toast.LENGTH_SHORT).show();
                        e.printStackTrace();
                    }
                } else {
                    file.delete();
                }
                Toast.makeText(context, "正在切换服务器...", Toast.LENGTH_SHORT).show();
                cb.postDelayed(new Runnable(){
                    @Override
                    public void run()
                    {
                        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
                        PendingIntent restartIntent = PendingIntent.getActivity(context.getApplicationContext(),
                                0, intent, PendingIntent.FLAG_ONE_SHOT);
                        AlarmManager mgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                        mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 1000, restartIntent); // 1秒钟后重启应用
                        System.exit(0);
                    }
                }, 2000);
            }
        });
    }


    public static void reset()
    {

    }

    public static boolean isDebugBuild()
    {
        return debugEnabled;
    }
}
