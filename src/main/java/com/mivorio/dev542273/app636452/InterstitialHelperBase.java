/*
 * Base for interstitial ad helpers that run a caller's action at a moment chosen by getState: at
 * once, after the ad is shown, after it closes, or after it closes or fails. show stores the
 * action and tries to load the ad; subclasses then call dismiss on close or cancel on failure, and
 * each of these reports to AdLoader. Static fields hold audio state that the nested receiver fills
 * in.
 */
package com.mivorio.dev542273.app636452;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class InterstitialHelperBase {
   private Runnable pendingAction;
   boolean ready = true;
   static Context appContext;
   static AudioItem pendingAudio;
   static boolean awaitingAudio;
   static AudioServiceReceiver audioReceiver;

   /**
    * Nulls the action after running it, so a later dismiss or cancel in the same show cycle can't
    * run it twice.
    */
   private void runPendingAction() {
      if(this.pendingAction != null) {
         this.pendingAction.run();
         this.pendingAction = null;
      }

   }

   protected abstract boolean canShow(Activity activity);

   protected abstract void display();

   protected abstract boolean isLoaded();

   protected abstract int getState();

   protected abstract boolean tryLoad();

   protected void onClosed() {
   }

   protected final void dismiss() {
      if(this.getState() == InterstitialState.AFTER_CLOSE || this.getState() == InterstitialState.AFTER_CLOSE_OR_FAIL) {
         this.runPendingAction();
      }

      AdLoader.onInterstitialFinished();
   }

   protected final void cancel() {
      if(this.getState() == InterstitialState.AFTER_CLOSE_OR_FAIL) {
         this.runPendingAction();
      }

      AdLoader.onInterstitialFinished();
   }

   public final boolean show(Runnable action) {
      this.pendingAction = action;
      if(this.getState() == InterstitialState.IMMEDIATE) {
         this.runPendingAction();
         AdLoader.onInterstitialFinished();
      }

      boolean isLoaded = this.tryLoad();
      // If loading fails, or the state runs the action once the ad is shown, the action runs now.
      // The return value tells the caller whether an ad was loaded.
      if(!isLoaded || this.getState() == InterstitialState.AFTER_SHOW) {
         this.runPendingAction();
         AdLoader.onInterstitialFinished();
      }

      return isLoaded;
   }

   public static class AudioServiceReceiver extends BroadcastReceiver {
      @Override
      public void onReceive(Context context, Intent intent) {
         // When the broadcast reports a Paused playback state while awaitingAudio is set, its
         // parcelable extra is kept in pendingAudio and the flag is lowered, so only the first
         // such pause is captured.
         if(intent != null && "".equals(intent.getAction())) {
            String stateString = intent.getStringExtra("");
            switch(PlaybackStateHolder.PlaybackState.valueOf(stateString)) {
               case Paused:
                  if(InterstitialHelperBase.awaitingAudio) {
                     InterstitialHelperBase.pendingAudio = intent.getParcelableExtra("");
                     InterstitialHelperBase.awaitingAudio = false;
                  }
               default:
            }
         }

      }
   }
}
