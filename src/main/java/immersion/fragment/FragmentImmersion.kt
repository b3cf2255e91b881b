/*
 * Applies a BarConfig to a fragment's status bar or navigation bar. apply() and applyNav() follow
 * the same sequence on the host activity: prepare the activity and then the fragment, and update
 * the bar appearance using one light flag from this config and the other from the store. They then
 * apply the bar, fit it, and refresh the fragment and then the activity.
 */
package immersion.fragment

import android.os.Build
import androidx.fragment.app.Fragment
import immersion.appearance.BarAppearance
import immersion.config.BarConfig
import immersion.util.BarUtils

internal class FragmentImmersion private constructor(
    val fragment: Fragment, config: BarConfig
) : ImmersionBase(config) {

    companion object {
        internal fun create(fragment: Fragment, config: BarConfig = BarConfig.create()): FragmentImmersion {
            return FragmentImmersion(fragment, config)
        }
    }

    override fun apply() {
        // Below KitKat the method returns at once, so it does nothing on older devices.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return
        }
        BarUtils.prepareActivity(fragment.requireActivity())

        BarUtils.prepareFragment(fragment)

        val staConfig = store.fragmentNavConfig(fragment).isLight()

        BarAppearance.update(fragment.requireActivity(), config.isLight(), staConfig)

        BarUtils.applyStatusBar(fragment, config)

        BarUtils.fitStatusBar(fragment.requireActivity())
        BarUtils.refreshFragment(fragment)
        BarUtils.refreshActivity(fragment.requireActivity())
    }

    override fun applyNav() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return
        }
        BarUtils.prepareActivity(fragment.requireActivity())

        BarUtils.prepareFragment(fragment)

        // Here this config's light flag is the second argument to BarAppearance.update, mirroring
        // apply(), where it is the first.
        val navConfig = store.fragmentStatusConfig(fragment).isLight()

        BarAppearance.update(fragment.requireActivity(), navConfig, config.isLight())

        BarUtils.applyNavigationBar(fragment, config)


        BarUtils.fitNavigationBar(fragment.requireActivity())
        BarUtils.refreshFragment(fragment)
        BarUtils.refreshActivity(fragment.requireActivity())
    }
}
