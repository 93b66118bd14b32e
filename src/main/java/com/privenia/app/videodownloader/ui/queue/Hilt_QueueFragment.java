/*
 * Base for QueueFragment that supplies its Hilt component and a context aware of that component. A
 * lazily built FragmentComponentManager yields the component. The attach callbacks create the
 * wrapped context first and then inject once. getContext, the layout inflater and the view model
 * factory all go through that wrapper or through Hilt.
 */
package com.privenia.app.videodownloader.ui.queue;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.ViewComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;

public abstract class Hilt_QueueFragment extends Fragment implements GeneratedComponentManager<Object> {
   public volatile FragmentComponentManager componentManager;
   public final Object componentManagerLock = new Object();
   public boolean disableGetContextFix;
   public boolean injected = false;
   public ViewComponentManager.FragmentContextWrapper componentContext;

   public final Object generatedComponent() {
      // Double-checked locking on the volatile field means at most one manager is ever created,
      // and the lock is skipped once the manager exists.
      if (componentManager == null) {
         synchronized(componentManagerLock) {
            if (componentManager == null) {
               componentManager = new FragmentComponentManager(this);
            }
         }
      }

      return componentManager.generatedComponent();
   }

   public final Context getContext() {
      // Returns null while not attached, unless the host context turned this behavior off; the
      // flag stays false until initializeComponentContext first runs.
      if (super.getContext() == null && !disableGetContextFix) {
         return null;
      } else {
         initializeComponentContext();
         return componentContext;
      }
   }

   @Override
   public final void onAttach(Context context) {
      super.onAttach(context);
      initializeComponentContext();
      // The flag is set before injecting, so repeated attach calls inject only once; the casts
      // assume this object is a QueueFragment.
      if (!injected) {
         injected = true;
         ((QueueFragment_GeneratedInjector) generatedComponent()).injectQueueFragment((QueueFragment) this);
      }
   }

   @Override
   public final void onAttach(Activity activity) {
      super.onAttach(activity);
      final boolean sameActivity;
      // A wrapper left by an earlier attach must point at this same activity, or checkState fails;
      // with no wrapper yet, the check passes.
      if (componentContext != null) {
         sameActivity = FragmentComponentManager.findActivity(componentContext) == activity;
      } else {
         sameActivity = true;
      }

      Preconditions.checkState(sameActivity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
      initializeComponentContext();
      if (!injected) {
         injected = true;
         ((QueueFragment_GeneratedInjector) generatedComponent()).injectQueueFragment((QueueFragment) this);
      }
   }

   @Override
   public final LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
      LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
      // Views inflated through this clone get a context wrapper tied to this fragment's component.
      return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
   }

   public final void initializeComponentContext() {
      // The wrapper is built only once, from the first host context, and later attaches reuse it;
      // that is why onAttach(Activity) checks for the same activity.
      if (componentContext == null) {
         componentContext = (ViewComponentManager.FragmentContextWrapper) FragmentComponentManager.createContextWrapper(super.getContext(), this);
         disableGetContextFix = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
      }
   }

   @Override
   public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
      // Sends view model creation through Hilt, falling back to the superclass factory.
      return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
   }
}
