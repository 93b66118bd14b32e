/*
 * Base for the splash fragment that exposes a Hilt component and a context wrapped with it. The
 * component manager is built lazily and only once. Both attach callbacks build the wrapper before
 * calling the injector a single time. getContext, inflated views and view models then draw on that
 * wrapper or on the Hilt factory.
 */
package com.privenia.app.videodownloader.ui.splash;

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

public abstract class Hilt_SplashFragment extends Fragment implements GeneratedComponentManager<Object> {
   public volatile FragmentComponentManager componentManager;
   public final Object componentManagerLock = new Object();
   public boolean disableGetContextFix;
   public boolean injected = false;
   public ViewComponentManager.FragmentContextWrapper componentContext;

   public final Object generatedComponent() {
      // The lock is taken only while the manager is still null, and the re-check inside the lock
      // keeps creation to a single instance.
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
      // When detached, the result is null unless the host context disabled this; before
      // initialization the flag reads false.
      if (super.getContext() == null && !disableGetContextFix) {
         return null;
      } else {
         initializeComponentContext();
         return componentContext;
      }
   }

   public Hilt_SplashFragment() {
   }

   /**
    * Fragment inflates the given layout id as this fragment's view.
    */
   public Hilt_SplashFragment(int contentLayoutId) {
      super(contentLayoutId);
   }

   @Override
   public final void onAttach(Context context) {
      super.onAttach(context);
      initializeComponentContext();
      // The guarded call runs once per instance; the injector method here takes no fragment
      // argument.
      if (!injected) {
         injected = true;
         ((SplashFragment_GeneratedInjector) generatedComponent()).injectSplashFragment();
      }
   }

   @Override
   public final void onAttach(Activity activity) {
      super.onAttach(activity);
      final boolean sameActivity;
      // A wrapper from an earlier attach must belong to this same activity, or checkState fails;
      // the first attach always passes.
      if (componentContext != null) {
         sameActivity = FragmentComponentManager.findActivity(componentContext) == activity;
      } else {
         sameActivity = true;
      }

      Preconditions.checkState(sameActivity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
      initializeComponentContext();
      if (!injected) {
         injected = true;
         ((SplashFragment_GeneratedInjector) generatedComponent()).injectSplashFragment();
      }
   }

   @Override
   public final LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
      LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
      // The cloned inflater uses a wrapper tied to this fragment, so inflated views reach its
      // component.
      return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
   }

   public final void initializeComponentContext() {
      // Created once from the host context at first use and kept afterwards.
      if (componentContext == null) {
         componentContext = (ViewComponentManager.FragmentContextWrapper) FragmentComponentManager.createContextWrapper(super.getContext(), this);
         disableGetContextFix = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
      }
   }

   @Override
   public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
      // Sends view model creation through Hilt over the default factory.
      return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
   }
}
