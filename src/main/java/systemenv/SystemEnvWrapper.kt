/*
 * Every SystemEnv call is forwarded to the environment held by SystemEnvHolder, except
 * isCompatMode. The wrapper computes that one itself from the held environment's type, so it does
 * not depend on the environment's own answer.
 */
package systemenv

import android.content.Intent
import radio.RadioOrder
import tw.TwSystem

/**
 * 装饰者，实现一些处理共通接口
 */
object SystemEnvWrapper : SystemEnvProvider, SystemEnv {
    /**
     * The first access to this object reads SystemEnvHolder.env, which makes the holder run its
     * one-time selection.
     */
    val delegate: SystemEnv = SystemEnvHolder.env

    override fun getModel(fallback: String?): String? {
        return delegate.getModel(fallback)
    }

    override fun ctrlLocalRadio(order: RadioOrder, is4And1: Boolean): Boolean {
        return delegate.ctrlLocalRadio(order, is4And1)
    }

    override fun getDevice(fallback: String?): String? {
        return delegate.getDevice(fallback)
    }

    override fun getSettingsIntent(): Intent? {
        return delegate.getSettingsIntent()
    }

    override fun isFlagTrue(): Boolean {
        return delegate.isFlagTrue()
    }

    override fun isFlagFalse(): Boolean {
        return delegate.isFlagFalse()
    }

    override fun isCompatMode(): Boolean {
        // The check uses "is", so a subclass of TwSystem also counts as compat mode.
        return SystemEnvHolder.env is TwSystem
    }

    override fun isRadioSupported(): Boolean {
        return delegate.isRadioSupported()
    }
}
