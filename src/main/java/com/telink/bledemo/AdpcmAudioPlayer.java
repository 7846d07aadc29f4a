/*
 * Decodes ADPCM audio packets into 16-bit PCM and plays them through a streaming AudioTrack,
 * keeping every decoded byte for a later dump. The constructor opens and starts the track before
 * it starts DecodeThread, which is given the player and the packet queue; packets reach
 * decodeAndPlay through decodePacket. Each packet is regrouped into shorts, expanded by
 * adpcmDecode to a fixed 128 samples, written to the track and appended to pcmData. dumpDebugFiles
 * saves a packet together with that PCM, and release stops and frees the track.
 */
package com.telink.bledemo;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;

public class AdpcmAudioPlayer {
    public static String TAG = AdpcmAudioPlayer.class.getSimpleName();

    /**
     * Samples per second, used both for the minimum buffer size and for the track itself.
     */
    public static int sampleRate = 8000;
    public static int channelConfig = 2;
    public static int audioFormat = AudioFormat.ENCODING_PCM_16BIT;
    /**
     * Holds at most 1024 packets and is shared with DecodeThread.
     */
    private ArrayBlockingQueue<byte[]> queue = new ArrayBlockingQueue<>(1024);
    private DecodeThread decodeThread;
    /**
     * Grows by every decoded byte, boxed as Byte, for the life of the player; only dumpDebugFiles
     * reads it.
     */
    private List pcmData = new ArrayList<>();
    static int packetSize = 80;
    /**
     * Each packet decodes to this many samples whatever its length.
     */
    private static int decodedSampleCount = 128;

    private AudioTrack track = null;

    public AdpcmAudioPlayer() {
        // The track must exist before the decode thread starts, because the first decoded packet
        // goes straight to writeTrack.
        initTrack();
        decodeThread = new DecodeThread(this, queue);
        decodeThread.start();
    }

    // Entry point for the decoding thread, one queued packet at a time.
    static void decodePacket(AdpcmAudioPlayer player, List packet) {
        player.decodeAndPlay(packet);
    }

    private void decodeAndPlay(List packet) {
        // The packet arrives as a list of bytes and is regrouped into 16-bit values, the form
        // adpcmDecode takes.
        byte[] data = ByteUtil.toByteArray(packet);
        short[] array = ByteUtil.toShortArray(data);
        array = adpcmDecode(array, decodedSampleCount);
        DemoLog.info(TAG, "after decode(" + array.length + ") : " + ByteUtil.toHexString(array));
        byte[] decodedData = ByteUtil.toByteArray(array);
        DemoLog.info(TAG, "pcm block(" + decodedData.length + ") : " +
                ByteUtil.toHexString(decodedData));
        writeTrack(decodedData);
        // Kept so that dumpDebugFiles can save the whole decoded stream.
        for (int i = 0; i < decodedData.length; i++) {
            this.pcmData.add(decodedData[i]);
        }
    }

    boolean running = false;

    private void writeTrack(byte[] data) {
        // In streaming mode this write blocks until the track has taken the bytes, which paces the
        // calling thread to playback.
        track.write(data, 0, data.length);
    }

    /**
     * Step index change for each 4-bit code; the two halves match, so the sign bit does not change
     * the step.
     */
    final static int indexTable[] = {
            -1, -1, -1, -1, 2, 4, 6, 8,
            -1, -1, -1, -1, 2, 4, 6, 8
    };
    /**
     * Step sizes for indexes 0 to 88; the decoder clamps its index to that range.
     */
    final static int stepTable[] = {
            7, 8, 9, 10, 11, 12, 13, 14, 16, 17,
            19, 21, 23, 25, 28, 31, 34, 37, 41, 45,
            50, 55, 60, 66, 73, 80, 88, 97, 107, 118,
            130, 143, 157, 173, 190, 209, 230, 253, 279, 307,
            337, 371, 408, 449, 494, 544, 598, 658, 724, 796,
            876, 963, 1060, 1166, 1282, 1411, 1552, 1707, 1878, 2066,
            2272, 2499, 2749, 3024, 3327, 3660, 4026, 4428, 4871, 5358,
            5894, 6484, 7132, 7845, 8630, 9493, 10442, 11487, 12635, 13899,
            15289, 16818, 18500, 20350, 22385, 24623, 27086, 29794, 32767
    };

    /**
     * Decodes an IMA ADPCM block. The first 8 samples are copied as they are;
     * the 4-bit codes start at byte 16 of the encoded block.
     */
    public static short[] adpcmDecode(short[] encoded, int sampleCount) {
        // Output length is set by sampleCount, not by the input size.
        short[] decoded = new short[sampleCount];
        byte[] encodedBytes = ByteUtil.toByteArray(encoded);
        int decodedBufferIndex = 0;
        int nibble = 0;
        int predict = 0;
        // The index starts at 1, so the first code is scaled by stepTable[1] = 8.
        int step = 1;
        // Bytes 0 to 15 hold the eight 16-bit samples copied out below, so the codes begin at byte
        // 16.
        int encodedByteIndex = 16;
        for (int i = 0; i < sampleCount; i++) {
            if (i == 0) {
                // Only the high nibble of byte 16 is used; the shift sign-extends, but only the
                // low four bits are ever tested.
                nibble = encodedBytes[encodedByteIndex++] >> 4;
                predict = encoded[0];
            } else {
                // Worked case: index 1 gives stepValue 8, and code 7 adds 1 + 8 + 4 + 2 = 15 to
                // predict, then indexTable[7] moves the index to 9; with bit 8 set the same sum is
                // subtracted instead.
                int stepValue = stepTable[step];
                int diffq = stepValue >> 3;
                if ((nibble & 4) > 0) diffq += stepValue;
                if ((nibble & 2) > 0) diffq += (stepValue >> 1);
                if ((nibble & 1) > 0) diffq += (stepValue >> 2);
                if ((nibble & 8) > 0) predict -= diffq;
                else predict += diffq;

                // Keeps predict within -32767..32767 so that the later cast to short cannot wrap.
                if (predict > 32767) predict = 32767;
                else if (predict < -32767) predict = -32767;

                step += indexTable[(nibble & 0xF)];

                if (step < 0) step = 0;
                else if (step > 88)
                    step = 88;

                // After an odd sample the next byte is loaded and its low nibble is used; after an
                // even one its high nibble follows, so each byte from 17 on gives its low and then
                // its high code.
                if ((i & 1) > 0) {
                    // When the input runs out, the last byte is read again: with 80 input bytes,
                    // byte 79 is loaded at i = 125, and only the load at i = 127 is clamped, and
                    // its code is never used.
                    if (encodedByteIndex >= encodedBytes.length) {
                        encodedByteIndex = encodedBytes.length - 1;
                    }
                    nibble = encodedBytes[encodedByteIndex++];
                } else nibble = nibble >> 4;
            }

            // The first eight outputs are the raw samples, but predict has already taken codes
            // from i = 1, so decoded[8] is encoded[0] after eight code steps; encoded needs at
            // least 8 values.
            if (i < 8) {
                decoded[decodedBufferIndex++] = encoded[i];
            } else {
                decoded[decodedBufferIndex++] = (short) predict;
            }
        }
        return decoded;
    }

    private void initTrack() {
        // The track buffer is the platform minimum for this rate, channel setting and format.
        int minBufSize =
                AudioTrack.getMinBufferSize(sampleRate,
                        channelConfig, audioFormat);
        track = new AudioTrack(AudioManager.STREAM_MUSIC, sampleRate,
                channelConfig, audioFormat, minBufSize, AudioTrack.MODE_STREAM);
        // Playback starts at once, so data written later is heard as it arrives.
        track.play();
    }

    /**
     * Writes three files to the external storage root: a hex listing of the given bytes, those
     * bytes raw, and all PCM decoded so far. Any exception is printed and the remaining files are
     * skipped.
     */
    final void dumpDebugFiles(List data) {
        byte[] adpcmData = ByteUtil.toByteArray(data);
        int columns = 16;
        File rootDir = Environment.getExternalStorageDirectory();
        try {
            File testFile = new File(rootDir, "player.txt");
            FileOutputStream fout = new FileOutputStream(testFile);
            OutputStreamWriter osw = new OutputStreamWriter(fout);
            // One row more than the full rows: 40 bytes give rows of 16, 16 and 8, while 32 bytes
            // give a third, empty row that writes a blank line.
            int totalRow = adpcmData.length / columns + 1;

            for (int i = 0; i < totalRow; i++) {
                int rowSize = adpcmData.length - i * columns;
                if (rowSize > columns) {
                    rowSize = columns;
                }
                byte[] rowData = new byte[rowSize];
                int index = 0;
                int position = i * columns;
                while (position < adpcmData.length && index < columns) {
                    rowData[index++] = adpcmData[position++];
                }
                osw.write(ByteUtil.toHexString(rowData) + "\r\n");
            }

            // Closing the writer also closes fout beneath it.
            osw.close();
            fout.flush();
            fout.close();

            testFile = new File(rootDir, "player_adpcm.adpcm");
            fout = new FileOutputStream(testFile);
            fout.write(adpcmData);
            fout.flush();
            fout.close();

            testFile = new File(rootDir, "player_pcm.pcm");
            fout = new FileOutputStream(testFile);
            byte[] pcm = ByteUtil.toByteArray(pcmData);
            fout.write(pcm);
            fout.flush();
            fout.close();

        } catch (Exception e) {
            e.printStackTrace();
        }
	}
	
	final void release() {
        // Nothing to do if the track was never created or never initialized.
        if (track == null || track.getState() == AudioTrack.STATE_UNINITIALIZED) return;
        // Stop is tried only while the track is not already stopped; a failing stop is printed and
        // release still runs.
        if (track.getPlayState() != AudioTrack.PLAYSTATE_STOPPED) {
            try {
                track.stop();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }
        track.release();
    }
}
