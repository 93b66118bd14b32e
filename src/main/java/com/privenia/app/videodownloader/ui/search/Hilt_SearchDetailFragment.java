/*
 * Base for SearchDetailFragment that provides its Hilt component and a context wrapped around that
 * component. generatedComponent builds the FragmentComponentManager lazily under a lock. Each
 * attach callback first builds the wrapper and then injects exactly once, guarded by a flag.
 * getContext, inflated views and view models then obtain dependencies through the wrapper or the
 * Hilt factory.
 */
package com.privenia.app.videodownloader.ui.search;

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

public abstract class Hilt_SearchDetailFragment extends Fragment implements GeneratedComponentManager<Object> {
   public volatile FragmentComponentManager componentManager;
   public final Object componentManagerLock = new Object();
   public boolean disableGetContextFix;
   public boolean injected = false;
   public ViewComponentManager.FragmentContextWrapper componentContext;

   public final Object generatedComponent() {
      // The outer check skips locking on the common path, and the inner check stops two racing
      // threads from each creating a manager.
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
      // The host context is null before attach and after detach; in that state this returns null
      // unless the flag read at initialization disabled it.
      if (super.getContext() == null && !disableGetContextFix) {
         return null;
      } else {
         initializeComponentContext();
         return componentContext;
      }
   }

   public Hilt_SearchDetailFragment() {
   }

   /**
    * Hands the layout id to Fragment, which inflates it as the view without an onCreateView
    * override.
    */
   public Hilt_SearchDetailFragment(int contentLayoutId) {
      super(contentLayoutId);
   }

   @Override
   public final void onAttach(Context context) {
      super.onAttach(context);
      initializeComponentContext();
      // Injection happens at most once per instance even if both attach overloads run; the cast
      // requires this to be a SearchDetailFragment.
      if (!injected) {
         injected = true;
         ((SearchDetailFragment_GeneratedInjector) generatedComponent()).injectSearchDetailFragment((SearchDetailFragment) this);
      }
   }

   @Override
   public final void onAttach(Activity activity) {
      super.onAttach(activity);
      final boolean sameActivity;
      // If a wrapper exists, its activity must be the one now attaching, otherwise checkState
      // fails with the message below.
      if (componentContext != null) {
         sameActivity = FragmentComponentManager.findActivity(componentContext) == activity;
      } else {
         sameActivity = true;
      }

      Preconditions.checkState(sameActivity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
      initializeComponentContext();
      if (!injected) {
         injected = true;
         ((SearchDetailFragment_GeneratedInjector) generatedComponent()).injectSearchDetailFragment((SearchDetailFragment) this);
      }
   }

   @Override
   public final LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
      LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
      // The cloned inflater carries this fragment's component wrapper, so inflated views can reach
      // fragment-level bindings.
      return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
   }

   public final void initializeComponentContext() {
      // Runs only on the first call; the wrapper and the flag both come from the host context
      // present at that moment.
      if (componentContext == null) {
         componentContext = (ViewComponentManager.FragmentContextWrapper) FragmentComponentManager.createContextWrapper(super.getContext(), this);
         disableGetContextFix = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
      }
   }

   @Override
   public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
      // Wraps the default factory so Hilt can create this fragment's view models.
      return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
   }
}
