/*
 * Pull-to-refresh container that inflates a header (arrow, progress bar, status and last-time
 * texts) above a DragListView. It gives the list a ListPullListener that calls back into this
 * view. The pull layout's top margin is read once into headerOffset as the starting header
 * position. animateOffset moves the header between two offsets by posting a ScrollSettleRunnable
 * on the handler. Package-private fields let the callback and runnable classes in this package
 * read and change the refresh state.
 */
package com.jaltatia.smarturc.view;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jaltatia.smarturc.R;
import com.jaltatia.smarturc.widget.DragListView;
import com.jaltatia.smarturc.widget.ListPullListener;

@SuppressLint("SimpleDateFormat")
public class PullToRefreshDragableView extends LinearLayout {

   /**
    * Built during field initialization, before the constructor calls init, so it exists when init
    * hands it to the list.
    */
   private ListPullListener         dragListener = new PullToRefreshCallback(this);
   View                             contentView,
         arrowView;
   ProgressBar                      progressBar;
   TextView                         pullText,
         lastTimeText;
   private View                     pullLayout;
   private DragListView             listView;
   private boolean                  initialized;
   /**
    * Created at construction, so it is bound to the Looper of the thread that builds the view.
    */
   private Handler                  handler = new Handler();
   ObjectAnimator                   arrowAnimator;
   int headerOffset;
   PullRefreshListener              callback;
   boolean                          canRefresh,
         isRefreshing,
         isLoading;

   String lastRefreshTime = "";

   public PullToRefreshDragableView(Context context, AttributeSet attrs, int defStyle) {
      super(context, attrs, defStyle);
      init(context);
   }

   public PullToRefreshDragableView(Context context, AttributeSet attrs) {
      super(context, attrs);
      init(context);
   }

   /**
    * Posts a ScrollSettleRunnable 5 ms later with the distance end minus start and both endpoints.
    * For example, start -120 and end 0 give a distance of 120.
    */
   final void animateOffset(int start, int end) {
      handler.postDelayed(new ScrollSettleRunnable(this, end - start, start, end), 5);
   }

   private void init(Context context){
      if(!initialized){
         initialized = true;
         LayoutInflater layoutInflater = LayoutInflater.from(context);
         contentView = layoutInflater.inflate(R.layout.view_pulltorefresh, null);
         arrowView = contentView.findViewById(R.id.iv_pulltorefresh_arrow);
         progressBar = (ProgressBar)contentView.findViewById(R.id.pro_pulltorefresh_refreshing);
         // Hidden at first so that only the arrow shows until a refresh begins.
         progressBar.setVisibility(INVISIBLE);

         pullText = (TextView)contentView.findViewById(R.id.tv_pulltorefresh);
         lastTimeText = (TextView)contentView.findViewById(R.id.tv_pulltorefresh_lasttime);
         pullLayout = contentView.findViewById(R.id.ly_pulltorefresh_pull);
         listView = (DragListView)contentView.findViewById(R.id.gv_smarturc_urcs);
         listView.setPullListener(dragListener);

         LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
         this.addView(contentView, layoutParams);

         // Read after addView. The cast requires pullLayout's params to be
         // LinearLayout.LayoutParams, which means its parent must be a LinearLayout.
         headerOffset = ((LinearLayout.LayoutParams)pullLayout.getLayoutParams()).topMargin;

      }

   }
}
