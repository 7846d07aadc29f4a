/*
 * A worker thread takes byte chunks from a blocking queue, appends them to one growing buffer, and
 * hands packetSize-long slices to AdpcmAudioPlayer.decodePacket in order. blockIndex counts the
 * packets already decoded, so the next one starts at packetSize * blockIndex. When the loop ends,
 * it releases the owner and, in debug mode, dumps the whole buffer.
 */
package com.telink.bledemo;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;

class DecodeThread extends Thread {
    private List<Byte> buffer = new ArrayList<>();
    private boolean stopped = false;
    private int blockIndex = 0;

    private final BlockingQueue<byte[]> queue;
    final AdpcmAudioPlayer owner;

    public DecodeThread(AdpcmAudioPlayer owner, BlockingQueue<byte[]> queue) {
        this.owner = owner;
        this.queue = queue;
    }

    public void quit() {
        // The flag is checked only at the top of the loop, so a thread blocked in take stops only
        // after the next chunk arrives.
        stopped = true;
    }

    @Override
    public void run() {
        while (!stopped) {
            byte[] data = new byte[0];
            try {
                data = queue.take();
            } catch (InterruptedException e) {
                // After an interrupt, data stays empty and falls into the empty-chunk branch
                // below.
                e.printStackTrace();
            }

            if (data == null || data.length == 0) {
                // An empty or null chunk stops the loop only while owner.running is true;
                // otherwise it is skipped.
                if (owner.running) {
                    quit();
                }
                continue;
            }

            for (int i = 0; i < data.length; i++) {
                buffer.add(data[i]);
            }

            // decode buffer
            if (buffer.size() - AdpcmAudioPlayer.packetSize * blockIndex >= AdpcmAudioPlayer.packetSize) {
                List<Byte> subList = buffer.subList(AdpcmAudioPlayer.packetSize * blockIndex, AdpcmAudioPlayer.packetSize * blockIndex + AdpcmAudioPlayer.packetSize);
                DemoLog.info(AdpcmAudioPlayer.TAG, "decode block(" + subList.size() + ") : " + ByteUtil.toHexString(ByteUtil.toByteArray(subList)));
                AdpcmAudioPlayer.decodePacket(owner, subList);
                blockIndex++;
            }
        }

        owner.release();

        if (DemoLog.debugEnabled) {
            // dump received buffer for debugging
            owner.dumpDebugFiles(buffer);
        }
    }
}
