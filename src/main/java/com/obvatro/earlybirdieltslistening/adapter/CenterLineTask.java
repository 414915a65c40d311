package com.obvatro.earlybirdieltslistening.adapter;

/**
 * Keeps the current line in view: scrolls it to the middle of the list, whose height
 * updatePlayState keeps in listHeight.
 */
class CenterLineTask implements Runnable {
	final LrcAdapter owner;
	private final int height;
	
	CenterLineTask(LrcAdapter owner, int height) {
		this.owner = owner;
		this.height = height;
	}
	
	@Override
	public void run() {
		owner.scrollToCurrent(owner.listView, owner.currentPos, (owner.listHeight - height) / 2);
	}
}
