/*
 * Decodes a 40-short block into 128 samples. The first eight shorts come out unchanged as samples
 * 0 to 7, and samples 8 to 11 (124, 125, 126, 126) come from the codes packed into block[8].
 */
package com.telink.bledemo;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class AdpcmAudioPlayerTest {

    @Test
    public void decodesABlock() {
        short[] block = new short[40];
        for (int i = 0; i < 8; i++) {
            block[i] = (short) (100 + i);
        }
        block[8] = 0x0070; // byte 16: first code 7, then zero codes

        short[] pcm = AdpcmAudioPlayer.adpcmDecode(block, 128);

        assertEquals(128, pcm.length);
        for (int i = 0; i < 8; i++) {
            assertEquals(100 + i, pcm[i]);
        }
        assertEquals(124, pcm[8]);
        assertEquals(125, pcm[9]);
        assertEquals(126, pcm[10]);
        assertEquals(126, pcm[11]);
    }
}
