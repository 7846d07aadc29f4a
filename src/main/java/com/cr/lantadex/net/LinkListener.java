/*
 * Low-level link events raised by NettyClientHandler and implemented by NettyLink.
 */
package com.cr.lantadex.net;

import com.cr.lantadex.net.frame.DataFrame;

public interface LinkListener {
	void onLinkState(boolean linkState);

	void onMessage(DataFrame data);

	void onError();
}
