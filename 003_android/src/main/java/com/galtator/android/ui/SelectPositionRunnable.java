/*
 * Moves the episode adapter, grid and page indicator to one episode index fixed at construction.
 */
package com.galtator.android.ui;

final class SelectPositionRunnable implements Runnable {
    private final int position;
    final CompletionListener listener;
    
    SelectPositionRunnable(CompletionListener listener,int position) {
        this.listener = listener;
        this.position = position;
    }

    public final void run() {
    	listener.player.episodeAdapter.selectEpisode(position);
    	// Pages hold 28 episodes: index 30 selects grid slot 2 on page 1.
    	listener.player.episodeGrid.setSelection(position%28);
    	int page = position/28;
    	listener.player.groupIndicator.setSelectedPos(page);
    }
 }
