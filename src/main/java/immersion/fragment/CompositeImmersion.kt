/*
 * Wraps two ImmersionBase operators, one for the status bar and one for the navigation bar, behind
 * a single ImmersionOperator. Each with* call writes the same setting into two private BarConfig
 * copies. apply() or applyNav() then pushes the matching copy into its operator through
 * updateConfig before delegating to it. The copies are created lazily from the operators' configs,
 * so both setters must run before the first with*, reset or apply call.
 */
package immersion.fragment

import immersion.config.BarConfig

/**
 * 组合状态栏和导航栏两个操作者，分别应用各自的配置
 */
internal class CompositeImmersion private constructor() : ImmersionOperator {

    private var staOperator: ImmersionBase? = null


    private var navOperator: ImmersionBase? = null

    /**
     * Built on first access by merging the status operator's current config into a fresh
     * BarConfig. If staOperator is still null at that moment, this copy stays at the defaults, and
     * later setStaOperator calls do not refresh it.
     */
    private val newStaConfig: BarConfig by lazy {
        BarConfig.create().apply {
            staOperator?.config?.let {
                merge(it)
            }
        }
    }

    private val newNavConfig: BarConfig by lazy {
        BarConfig.create().apply {
            navOperator?.config?.let {
                merge(it)
            }
        }
    }


    override fun withColor(color: Int): ImmersionOperator {
        newStaConfig.setColor(color)
        newNavConfig.setColor(color)
        return this
    }

    override fun withColorRes(colorRes: Int): ImmersionOperator {
        newStaConfig.setColorRes(colorRes)
        newNavConfig.setColorRes(colorRes)
        return this
    }

    override fun withDrawableRes(drawableRes: Int): ImmersionOperator {
        newStaConfig.setDrawableRes(drawableRes)
        newNavConfig.setDrawableRes(drawableRes)
        return this
    }

    override fun withFitWindow(fitWindow: Boolean): ImmersionOperator {
        newStaConfig.setFitWindow(fitWindow)
        newNavConfig.setFitWindow(fitWindow)
        return this
    }

    override fun withLight(light: Boolean): ImmersionOperator {
        newStaConfig.setLight(light)
        newNavConfig.setLight(light)
        return this
    }

    override fun withConfig(config: BarConfig): ImmersionOperator {
        newStaConfig.merge(config)
        newNavConfig.merge(config)
        return this
    }

    /**
     * Only the status operator is touched here; the navigation copy is applied separately by
     * applyNav.
     */
    override fun apply() {
        staOperator?.updateConfig(newStaConfig)
        staOperator?.apply()
    }

    override fun reset(): ImmersionOperator {
        newStaConfig.reset()
        newNavConfig.reset()
        return this
    }

    override fun applyNav() {
        navOperator?.updateConfig(newNavConfig)
        navOperator?.applyNav()
    }

    fun setStaOperator(staOperator: ImmersionBase?): CompositeImmersion {
        this.staOperator = staOperator
        return this
    }

    fun setNavOperator(navOperator: ImmersionBase?): CompositeImmersion {
        this.navOperator = navOperator
        return this
    }


    companion object {
        fun create(): CompositeImmersion {
            return CompositeImmersion()
        }
    }
}
