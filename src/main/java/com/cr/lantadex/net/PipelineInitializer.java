package com.cr.lantadex.net;

class PipelineInitializer extends a.a.c.aj
{
	final ConnectThread connectThread;

	PipelineInitializer(ConnectThread thread)
	{
		connectThread = thread;
	}

	/**
	 * Each new channel gets its own NettyClientHandler that reports to the owning NettyLink.
	 */
	public void initPipeline(a.a.c.b.c ch)
	{
		a.a.c.ab[] array = { new NettyClientHandler(connectThread.owner) };
		ch.b().a(array);
	}

	@Override
	public void a(a.a.c.r ch)
	{
			initPipeline((a.a.c.b.c)ch);
	}
	
}
