/*
 * Base for SearchFragment that gives it a Hilt component and a context wrapped with that
 * component. The FragmentComponentManager is created lazily and at most once. The attach callbacks
 * set up the wrapper and then run injection a single time. getContext, layout inflation and view
 * model creation go through the wrapper or through Hilt's factory.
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

public abstract class Hilt_SearchFragment extends Fragment implements GeneratedComponentManager<Object> {
   public volatile FragmentComponentManager componentManager;
   public final Object componentManagerLock = new Object();
   public boolean disableGetContextFix;
   public boolean injected = false;
   public ViewComponentManager.FragmentContextWrapper componentContext;

   public final Object generatedComponent() {
      // Uses double-checked locking on the volatile field, so concurrent first calls still create
      // only one manager.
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
      // Yields null when the fragment has no host context, unless the flag captured during
      // initialization turned that off.
      if (super.getContext() == null && !disableGetContextFix) {
         return null;
      } else {
         initializeComponentContext();
         return componentContext;
      }
   }

   public Hilt_SearchFragment() {
   }

   /**
    * Passes the layout id to Fragment so that layout becomes the fragment's view.
    */
   public Hilt_SearchFragment(int contentLayoutId) {
      super(contentLayoutId);
   }

   @Override
   public final void onAttach(Context context) {
      super.onAttach(context);
      initializeComponentContext();
      // Setting the flag first keeps a second attach call from injecting again; the cast assumes
      // the concrete class is SearchFragment.
      if (!injected) {
         injected = true;
         ((SearchFragment_GeneratedInjector) generatedComponent()).injectSearchFragment((SearchFragment) this);
      }
   }

   @Override
   public final void onAttach(Activity activity) {
      super.onAttach(activity);
      final boolean sameActivity;
      // Reattaching with a different activity than the existing wrapper's makes checkState fail;
      // if no wrapper exists yet, any activity passes.
      if (componentContext != null) {
         sameActivity = FragmentComponentManager.findActivity(componentContext) == activity;
      } else {
         sameActivity = true;
      }

      Preconditions.checkState(sameActivity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
      initializeComponentContext();
      if (!injected) {
         injected = true;
         ((SearchFragment_GeneratedInjector) generatedComponent()).injectSearchFragment((SearchFragment) this);
      }
   }

   @Override
   public final LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
      LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
      // Gives inflated views a context wrapper bound to this fragment's component.
      return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
   }

   public final void initializeComponentContext() {
      // Later calls keep the first wrapper and flag even if the host context changes.
      if (componentContext == null) {
         componentContext = (ViewComponentManager.FragmentContextWrapper) FragmentComponentManager.createContextWrapper(super.getContext(), this);
         disableGetContextFix = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
      }
   }

   @Override
   public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
      // Lets Hilt create view models for this fragment, with the superclass factory as the
      // fallback.
      return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
   }
}
