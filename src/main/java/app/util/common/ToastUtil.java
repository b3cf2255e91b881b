/*
 * Shows text messages as Android toasts, short or long and at several screen positions. Every
 * method shares one static Toast. The first call creates it with that call's Context and length,
 * and later calls only replace its text before showing it again. The positioned variants also set
 * its gravity. So the length, and any gravity set earlier, stay in effect for later calls that do
 * not set them. cancelToast hides the shared toast without discarding it, and showToast routes to
 * the short centered form.
 */
package app.util.common;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

/**
 * 消息提示小工具类，只设置（Toast消息）
 * <p/>
 * 用法：ToastUtil.showShort(activity, msgStr);...
 * <p/>
 */
public class ToastUtil {
    /**
     * Created by whichever show method runs first and reused afterwards. Nothing resets it to
     * null.
     */
    private static Toast toast = null;
    /**
     * Passed to Toast.makeText only when showCustomDuration is the call that creates the shared
     * toast.
     */
    private static int duration = 200;

    public static void showCustomDuration(final Context activity, final String msgStr) {
        if (toast == null) {
            toast = Toast.makeText(activity, msgStr, duration);
        } else {
            // Once the toast exists, the duration field is not applied here and only the text
            // changes.
            toast.setText(msgStr);
        }
        toast.show();
    }

    /**
     * 长提示
     *
     * @param activity
     * @param msgStr
     */
    public static void showLong(Context activity, String msgStr) {
        // A null Context skips the call entirely and leaves the shared toast as it was.
        if (activity != null) {
            if (toast == null) {
                // LENGTH_LONG takes effect only when this call creates the toast. If an earlier
                // short call created it, this message still shows for the short length.
                toast = Toast.makeText(activity, msgStr, Toast.LENGTH_LONG);
            } else {
                toast.setText(msgStr);
            }

            // No gravity is set, so the position from the last positioned call is kept.
            toast.show();
        }
    }

    /**
     * 长提示，距离底部左侧
     *
     * @param activity
     * @param msgStr
     */
    public static void showLongBottomLeft(Context activity, String msgStr) {
        if (activity != null) {
            if (toast == null) {
                toast = Toast.makeText(activity, msgStr, Toast.LENGTH_LONG);
            } else {
                toast.setText(msgStr);
            }

            // With zero offsets the toast sits against the bottom-left corner. This gravity stays
            // on the shared toast for later calls.
            toast.setGravity(Gravity.LEFT | Gravity.BOTTOM, 0, 0);

            toast.show();
        }
    }

    /**
     * 长提示，距离底部右侧
     *
     * @param activity
     * @param msgStr
     */
    public static void showLongBottomRight(Context activity, String msgStr) {
        if (activity != null) {
            if (toast == null) {
                toast = Toast.makeText(activity, msgStr, Toast.LENGTH_LONG);
            } else {
                toast.setText(msgStr);
            }

            // Replaces whatever gravity the shared toast had before, including one set by a short
            // variant.
            toast.setGravity(Gravity.RIGHT | Gravity.BOTTOM, 0, 0);

            toast.show();
        }
    }

    /**
     * 长提示，距离居中
     *
     * @param activity
     * @param msgStr
     */
    public static void showLongCenter(Context activity, String msgStr) {
        if (activity != null) {
            if (toast == null) {
                toast = Toast.makeText(activity, msgStr, Toast.LENGTH_LONG);
            } else {
                toast.setText(msgStr);
            }

            // CENTER persists, so a later showLong or showShort also appears centered.
            toast.setGravity(Gravity.CENTER, 0, 0);

            toast.show();
        }

    }

    /**
     * 长提示，距离左侧
     *
     * @param activity
     * @param msgStr
     */
    public static void showLongLeft(Context activity, String msgStr) {
        if (activity != null) {
            if (toast == null) {
                toast = Toast.makeText(activity, msgStr, Toast.LENGTH_LONG);
            } else {
                toast.setText(msgStr);
            }

            // CENTER_VERTICAL with LEFT places the toast midway down the left edge.
            toast.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT, 0, 0);

            toast.show();
        }
    }

    /**
     * 长提示，距离右侧
     *
     * @param activity
     * @param msgStr
     */
    public static void showLongRight(Context activity, String msgStr) {
        if (activity != null) {
            if (toast == null) {
                toast = Toast.makeText(activity, msgStr, Toast.LENGTH_LONG);
            } else {
                toast.setText(msgStr);
            }

            // CENTER_VERTICAL with RIGHT places the toast midway down the right edge.
            toast.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT, 0, 0);

            toast.show();
        }
    }

    /**
     * 长提示，距离顶部
     *
     * @param activity
     * @param msgStr
     */
    public static void showLongTop(Context activity, String msgStr) {
        if (activity != null) {
            if (toast == null) {
                toast = Toast.makeText(activity, msgStr, Toast.LENGTH_LONG);
            } else {
                toast.setText(msgStr);
            }

            // Only the vertical side is given, so the toast appears at the top with zero offset.
            toast.setGravity(Gravity.TOP, 0, 0);

            toast.show();
        }
    }

    /**
     * 长提示，距离顶部左侧
     *
     * @param activity
     * @param msgStr
     */
    public static void showLongTopLeft(Context activity, String msgStr) {
        if (activity != null) {
            if (toast == null) {
                toast = Toast.makeText(activity, msgStr, Toast.LENGTH_LONG);
            } else {
                toast.setText(msgStr);
            }

            // Same corner as the short top-left variant; both write the same gravity to the shared
            // toast.
            toast.setGravity(Gravity.LEFT | Gravity.TOP, 0, 0);

            toast.show();
        }
    }

    /**
     * 长提示，距离顶部右侧
     *
     * @param activity
     * @param msgStr
     */
    public static void showLongTopRight(Context activity, String msgStr) {
        if (activity != null) {
            if (toast == null) {
                toast = Toast.makeText(activity, msgStr, Toast.LENGTH_LONG);
            } else {
                toast.setText(msgStr);
            }

            toast.setGravity(Gravity.RIGHT | Gravity.TOP, 0, 0);

            toast.show();
        }
    }

    /**
     * 短提示
     *
     * @param activity
     * @param msgStr
     */
    public static void showShort(Context activity, String msgStr) {
        if (activity != null) {
            if (toast == null) {
                // LENGTH_SHORT applies only if this call creates the toast. After a long call
                // created it, this text shows for the long length.
                toast = Toast.makeText(activity, msgStr, Toast.LENGTH_SHORT);
            } else {
                toast.setText(msgStr);
            }

            // As in showLong, no gravity is set, so the last positioned call decides where this
            // appears.
            toast.show();
        }

    }

    /**
     * 短提示，距离底部左侧
     *
     * @param activity
     * @param msgStr
     */
    public static void showShortBottomLeft(Context activity, String msgStr) {
        if (activity != null) {
            if (toast == null) {
                toast = Toast.makeText(activity, msgStr, Toast.LENGTH_SHORT);
            } else {
                toast.setText(msgStr);
            }

            // Bottom-left with zero offsets, kept for later unpositioned calls.
            toast.setGravity(Gravity.LEFT | Gravity.BOTTOM, 0, 0);

            toast.show();
        }
    }

    /**
     * 短提示，距离底部右侧
     *
     * @param activity
     * @param msgStr
     */
    public static void showShortBottomRight(Context activity, String msgStr) {
        if (activity != null) {
            if (toast == null) {
                toast = Toast.makeText(activity, msgStr, Toast.LENGTH_SHORT);
            } else {
                toast.setText(msgStr);
            }

            toast.setGravity(Gravity.RIGHT | Gravity.BOTTOM, 0, 0);

            toast.show();
        }
    }

    /**
     * 短提示，距离居中
     *
     * @param activity
     * @param msgStr
     */
    public static void showShortCenter(Context activity, String msgStr) {
        if (activity != null) {
            if (toast == null) {
                toast = Toast.makeText(activity, msgStr, Toast.LENGTH_SHORT);
            } else {
                toast.setText(msgStr);
            }

            // showToast delegates here, so a change to this gravity also moves every showToast
            // message.
            toast.setGravity(Gravity.CENTER, 0, 0);

            toast.show();
        }
    }

    /**
     * 短提示，距离左侧
     *
     * @param activity
     * @param msgStr
     */
    public static void showShortLeft(Context activity, String msgStr) {
        if (activity != null) {
            if (toast == null) {
                toast = Toast.makeText(activity, msgStr, Toast.LENGTH_SHORT);
            } else {
                toast.setText(msgStr);
            }

            // Midway down the left edge, as in showLongLeft.
            toast.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT, 0, 0);

            toast.show();
        }
    }

    /**
     * 短提示，距离右侧
     *
     * @param activity
     * @param msgStr
     */
    public static void showShortRight(Context activity, String msgStr) {
        if (activity != null) {
            if (toast == null) {
                toast = Toast.makeText(activity, msgStr, Toast.LENGTH_SHORT);
            } else {
                toast.setText(msgStr);
            }

            toast.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT, 0, 0);

            toast.show();
        }
    }

    /**
     * 短提示，距离顶部
     *
     * @param activity
     * @param msgStr
     */
    public static void showShortTop(Context activity, String msgStr) {
        if (activity != null) {
            if (toast == null) {
                toast = Toast.makeText(activity, msgStr, Toast.LENGTH_SHORT);
            } else {
                toast.setText(msgStr);
            }

            // Top edge with zero offsets, as in showLongTop.
            toast.setGravity(Gravity.TOP, 0, 0);

            toast.show();
        }
    }

    /**
     * 短提示，距离顶部左侧
     *
     * @param activity
     * @param msgStr
     */
    public static void showShortTopLeft(Context activity, String msgStr) {
        if (activity != null) {
            if (toast == null) {
                toast = Toast.makeText(activity, msgStr, Toast.LENGTH_SHORT);
            } else {
                toast.setText(msgStr);
            }

            toast.setGravity(Gravity.LEFT | Gravity.TOP, 0, 0);

            toast.show();
        }
    }

    /**
     * 短提示，距离顶部右侧
     *
     * @param activity
     * @param msgStr
     */
    public static void showShortTopRight(Context activity, String msgStr) {
        if (activity != null) {
            if (toast == null) {
                toast = Toast.makeText(activity, msgStr, Toast.LENGTH_SHORT);
            } else {
                toast.setText(msgStr);
            }

            // Top-right with zero offsets; this gravity persists for later unpositioned calls.
            toast.setGravity(Gravity.RIGHT | Gravity.TOP, 0, 0);

            toast.show();
        }
    }

    /**
     * 取消当前显示的提示
     */
    public static void cancelToast() {
        if (toast != null) {
            // The reference is kept, so the next show call reuses this toast with its length and
            // gravity.
            toast.cancel();
        }
    }
    public static void showToast(Context context, String msgStr)
    {
        // Same result as calling showShortCenter with these arguments, including its null-Context
        // skip.
        showShortCenter(context,msgStr);
    }
}
