/*
 * Tracks open activities in a singleton stack whose top is the most recently pushed activity. It
 * can finish them one at a time, by class, all but one class, or all at once. Callers push each
 * activity and call remove when one goes away by other means. exitApp finishes everything and then
 * ends the process.
 */
package app.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.text.TextUtils;

import java.util.Iterator;
import java.util.List;
import java.util.Stack;

public class ActivityStack {

    private static final String TAG = "ActivityUtil";

    private static ActivityStack instance = null;

    public Stack<Activity> activities = new Stack<Activity>();

    private ActivityStack() {
    }

    /**
     * Double-checked locking: the unlocked check skips synchronization once the instance exists.
     * The second check inside the lock stops two racing threads from each creating an instance.
     */
    public static ActivityStack getInstance() {
        if (instance == null) {
            synchronized (ActivityStack.class) {
                if (instance == null) {
                    instance = new ActivityStack();
                }
            }
        }

        return instance;
    }

    // 入栈
    public void push(Activity activity) {
        activities.add(activity);
    }

    // finish所有Activity
    public void exitApp() {
        try {
            finishAllActivities();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The exit runs in finally, so the process ends with status 0 even when finishing the
            // activities throws.
            System.exit(0);
        }
    }

    //是否处于顶层页面
    public static boolean isTopActivity( Context context, String activityName) {

        if (context == null || TextUtils.isEmpty(activityName)) {
            return false;
        }

        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Asks for at most one running task and compares its top activity's fully qualified class
        // name with activityName, so a simple class name never matches.
        List<ActivityManager.RunningTaskInfo> runningTaskInfos = am.getRunningTasks(1);
        if (runningTaskInfos != null && runningTaskInfos.size() > 0) {
            String topName = runningTaskInfos.get(0).topActivity.getClassName();
            if(activityName.equals(topName)) {
                return true;
            } else {
                return false;
            }
        }

        return false;
    }



    public void finishActivity(Activity activity) {
        if (null != activity && activities.contains(activity)) {
            activities.remove(activity);
            activity.finish();
            // The activity was just removed, so this recursive call fails the contains check and
            // returns at once.
            finishActivity(activity);
        }
    }

    /**
     * 结束指定Activity
     */
    public void finishActivityByClass(Class<?> cls) {
        Iterator<Activity> iterator = activities.iterator();
        while (iterator.hasNext()) {
            Activity activity = iterator.next();
            if (activity.getClass().equals(cls)) {
                finishActivity(activity);
                // Breaking right after the stack changed keeps the iterator from advancing, which
                // would throw ConcurrentModificationException. Later instances of the same class
                // stay open.
                break;
            }
        }
    }

    /**
     * 结束所有Activity
     */
    public void finishAllActivities() {
        // Walking from the top down means each removal only shifts entries that were already
        // visited, so no activity is skipped.
        for (int i = activities.size() - 1; i >= 0; i--) {
            if (null != activities.get(i)) {
                finishActivity(activities.get(i));
            }
        }
        activities.clear();
    }

    /**
     * 除了@cls一类，其他的页面全部finish
     */
    public void finishOtherActivities(Class<?> cls) {
        for (int i = activities.size() - 1; i >= 0; i--) {
            if (null != activities.get(i) && !activities.get(i).getClass().equals(cls)) {
                finishActivity(activities.get(i));
            }
        }
    }

    /**
     * 结束栈顶Activity
     */
    public void finishTop() {
        // lastElement throws NoSuchElementException on an empty stack; the same holds for
        // currentActivity.
        finishActivity(activities.lastElement());
    }


    /**
     * 获取指定的Activity
     */
    public Activity getActivity(Class<?> cls) {
        if (activities != null) {
            for (Activity activity : activities) {
                // Matches the exact runtime class, so subclasses are not found; when several
                // instances exist, the bottom-most one is returned.
                if (activity.getClass().equals(cls)) {
                    return activity;
                }
            }
        }
        return null;
    }

    /**
     * 获取当前最顶部activity //lastElement获取栈顶元素
     */
    public Activity currentActivity() {
        Activity activity = activities.lastElement();
        return activity;
    }

    /**
     * 移除指定的Activity.
     */
    public void remove(Activity activity) {
        if (activity != null && activities.contains(activity)) {
            activities.remove(activity);
        }
    }
}
