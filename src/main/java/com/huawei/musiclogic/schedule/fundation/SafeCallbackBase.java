/*
 * Holds a callback either strongly or weakly depending on its type, so callbacks tied to UI
 * lifetimes can be collected while other callbacks stay reachable. save picks the reference kind
 * once and get reads whichever is set. Equality and hashing follow the held object rather than the
 * wrapper.
 */
package com.huawei.musiclogic.schedule.fundation;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.BaseAdapter;

import java.lang.ref.WeakReference;

/*
 * 类名文称 ：SafeCallbackBase.java 功能描述 ：回调观察者基类，继承类需自行实现proxyMethod方法 在关联生命周期小于App的场景下（如Activity/Fragement/View/HostedCallbackBase等），采用弱引用。
 * 在关联生命周期为App的场景下（如Interface/Application/Singleton等），采用强引用防止callback丢失。
 */
public class SafeCallbackBase<E> {
    private E strongRef;

    private WeakReference<E> weakRef;

    public boolean isValid() {
        return (get() != null);
    }

    protected SafeCallbackBase() {
        this.weakRef = null;
        this.strongRef = null;
    }

    protected void save(E callback) {
        if (usingStrongRef(callback)) {
            strongRef = callback;
        } else {
            weakRef = new WeakReference<E>(callback);
        }
    }

    protected E get() {
        E obj;
        // A strong reference wins. With neither reference set, or after the weak target is
        // collected, the result is null and isValid is false.
        if (strongRef != null) {
            obj = strongRef;
        } else if (weakRef == null) {
            obj = null;
        } else {
            obj = weakRef.get();
        }

        return obj;
    }

    @Override
    public boolean equals(Object o) {
        if ((o == null) || !(o instanceof SafeCallbackBase)) {
            return false;
        }

        @SuppressWarnings("unchecked")
        E thisObserver = this.get();
        @SuppressWarnings("unchecked")
        E oObserver = ((SafeCallbackBase<E>) o).get();

        // Two wrappers whose targets are both gone compare equal; live targets compare by
        // identity, not by their own equals.
        if ((thisObserver == null) && (oObserver == null)) {
            return true;
        } else if ((thisObserver != null) && (oObserver != null)) {
            return (thisObserver == oObserver);
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        // Falls back to the wrapper's identity hash once the target is gone, so the hash changes
        // when a weak target is collected.
        return (null == get()) ? super.hashCode() : get().hashCode();
    }

    protected String toString(String proxyMethodName) {
        return "SafeCallback." + proxyMethodName + ", actual:" + get();
    }

    private boolean usingStrongRef(E obj) {
        if ((obj instanceof Activity) || (obj instanceof Fragment) || (obj instanceof View) || (obj instanceof BaseAdapter)) {
            // Activity、Fragement、View和BaseAdapter与UI生命周期一致，不需要采用强引用
            return false;
        }

        // The host is checked only at save time. A null callback falls through to a strong
        // reference to null.
        if ((obj instanceof HostedCallbackBase) && ((HostedCallbackBase) obj).hasValidHost()) {
            // HostCallback的生命周期由Host确定，不需要采用强引用
            return false;
        }

        // 其它所有的Callback默认采用强引用，防止丢失回调
        return true;
    }
}
