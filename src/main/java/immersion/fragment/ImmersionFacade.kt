/*
 * Hands out ImmersionOperator instances for a fragment or a FragmentActivity. The plain variants
 * return a single operator. The WithConfig variants read the stored status and navigation configs
 * and wrap one operator per config in a CompositeImmersion.
 */
package immersion.fragment

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import immersion.ImmersionStore

internal object ImmersionFacade {

    internal fun forFragment(fragment: Fragment): ImmersionOperator {
        return FragmentImmersion.create(fragment)
    }

    internal fun forActivity(activity: FragmentActivity): ImmersionOperator {
        return ActivityImmersion.create(activity)
    }

    /**
     * Both operators are set on the composite before any other call, so its lazy config copies
     * start from these stored configs. apply() then drives the status operator, and applyNav()
     * drives the navigation one.
     */
    internal fun forFragmentWithConfig(fragment: Fragment): ImmersionOperator {
        val staConfig = ImmersionStore.create().fragmentStatusConfig(fragment)
        val navConfig = ImmersionStore.create().fragmentNavConfig(fragment)
        return CompositeImmersion.create().setStaOperator(
            FragmentImmersion.create(
                fragment,
                staConfig
            )
        ).setNavOperator(
            FragmentImmersion.create(
                fragment,
                navConfig
            )
        )
    }

    internal fun forActivityWithConfig(activity: FragmentActivity): ImmersionOperator {
        val staConfig = ImmersionStore.create().activityStatusConfig(activity)
        val navConfig = ImmersionStore.create().activityNavConfig(activity)
        return CompositeImmersion.create().setStaOperator(
            ActivityImmersion.create(
                activity,
                staConfig
            )
        ).setNavOperator(
            ActivityImmersion.create(
                activity,
                navConfig
            )
        )
    }

}
