/*
 * The base of the binding classes in this package. They were generated for a newer data-binding
 * runtime, which takes the binding component as an Object and offers inflateInternal; this class
 * gives them those members on top of the runtime the app is built with.
 */
package com.sytenia.sound.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class ViewDataBinding extends android.databinding.ViewDataBinding {

  protected ViewDataBinding(Object bindingComponent, View root, int localFieldCount) {
    super((DataBindingComponent) bindingComponent, root, localFieldCount);
  }

  protected static <T extends android.databinding.ViewDataBinding> T inflateInternal(
      LayoutInflater inflater, int layoutId, ViewGroup parent, boolean attachToParent,
      Object bindingComponent) {
    return DataBindingUtil.inflate(inflater, layoutId, parent, attachToParent,
        (DataBindingComponent) bindingComponent);
  }

  protected static android.databinding.ViewDataBinding bind(Object bindingComponent, View view,
      int layoutId) {
    return android.databinding.ViewDataBinding.bind((DataBindingComponent) bindingComponent, view,
        layoutId);
  }
}
