/*
 * Checks the hex frames the app exchanges with purifiers. MakeData and DriverController build
 * command frames, which are compared as whole strings. Status frames are written as byte lists and
 * turned into hex by hex, then read back through ParseData, the older ParseData in utils.general,
 * and ParseDataNew. Each parser is fed its own frame length and the other's, to show that a wrong
 * length sets dataError and leaves the fields at zero or false.
 */
package com.velteto.airpurification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.velteto.airpurification.entity.MakeData;
import com.velteto.airpurification.entity.ParseData;
import com.velteto.airpurification.entity.ParseDataNew;
import com.velteto.airpurification.net.driver.DriverController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Command frames (MakeData, DriverController) and status frame decoding (ParseData, ParseDataNew). */
@RunWith(RobolectricTestRunner.class) // MakeData and DriverController log through android.util.Log
public class FramesTest {

    /**
     * Two uppercase hex digits per value, so each int stands for one byte; values above 0xFF would
     * widen the output.
     */
    static String hex(int... bytes) {
        StringBuilder sb = new StringBuilder();
        for (int b : bytes) sb.append(String.format("%02X", b));
        return sb.toString();
    }

    @Test
    public void commandFramesCarryTypeLengthDataAndByteSum() {
        // Layout: F1F1 header, type 01, length 01, data 00, then the sum of type, length and data
        // (01+01+00=02), then 7E.
        assertEquals("F1F1010100027E", MakeData.Companion.getDriverInfo().toString());
        // MiotlinkSdk leaves exactly this frame out of the ControlInstructionAdd records
        assertEquals(MakeData.Companion.getDriverInfo().toString(), DriverController.INSTANCE.driverInfo().toString());
        // Power uses type 02: on sends 01 and sums to 02+01+01=04, off sends 00 and sums to 03.
        assertEquals("F1F1020101047E", MakeData.Companion.openDriver().toString());
        assertEquals("F1F1020100037E", MakeData.Companion.colseDriver().toString());
        assertEquals("F1F1030101057E", MakeData.Companion.autoModle().toString());
        assertEquals("F1F1040101067E", MakeData.Companion.openSleepModle().toString());
        assertEquals("F1F1040100057E", MakeData.Companion.closeSleepModle().toString());
        assertEquals("F1F1050101077E", MakeData.Companion.openUV().toString());
        assertEquals("F1F1050100067E", MakeData.Companion.closeUV().toString());
        // The sum byte is written in lowercase while the rest is uppercase, so 0A+01+01 shows as
        // 0c; string comparisons must keep that case.
        assertEquals("F1F10A01010c7E", MakeData.Companion.openRUV().toString());
        assertEquals("F1F10A01000b7E", MakeData.Companion.closeRUV().toString());
        assertEquals("F1F1060101087E", MakeData.Companion.openChildClock().toString());
        assertEquals("F1F1060100077E", MakeData.Companion.closeChildClock().toString());
        assertEquals("F1F1070101097E", MakeData.Companion.resetDriver().toString());
        assertEquals("F1F10801010a7E", MakeData.Companion.setWindLevel(1).toString());
        // Wind level 5 sums to 08+01+05=0E.
        assertEquals("F1F10801050e7E", MakeData.Companion.setWindLevel(5).toString());
    }

    @Test
    public void setTimeSendsModeHourMinuteAndDropsTheTimeWithoutAMode() {
        // Length 03 covers mode, hour and minute: mode 01, 09 and 1e (30), sum
        // 09+03+01+09+1E=0x34.
        assertEquals("F1F1090301091e347E", MakeData.Companion.setTime(MakeData.Companion.getSET_TIME_MODLE_OPEN(), 9, 30).toString());
        assertEquals("F1F10903020b3b547E", MakeData.Companion.setTime(MakeData.Companion.getSET_TIME_MODLE_CLOSE(), 11, 59).toString());
        // With the none mode, or an empty mode, hour and minute are sent as 00, so the sum is only
        // 09+03=0C.
        assertEquals("F1F109030000000c7E", MakeData.Companion.setTime(MakeData.Companion.getSET_TIME_MODLE_NONE(), 5, 5).toString());
        assertEquals("F1F109030000000c7E", MakeData.Companion.setTime("", 5, 5).toString());
    }

    @Test
    public void windLevelLimits() throws Throwable {
        // MakeData takes levels 1 to 5 and throws for 0 and 6.
        for (int bad : new int[] {0, 6}) {
            try {
                MakeData.Companion.setWindLevel(bad);
                fail("MakeData accepted wind level " + bad);
            } catch (RuntimeException expected) {
            }
        }
        // DriverController stops at 4: level 4 builds a frame, level 5 throws.
        assertEquals("F1F10801040d7E", DriverController.INSTANCE.setWindLevel(4).toString());
        try {
            DriverController.INSTANCE.setWindLevel(5);
            fail("DriverController accepted wind level 5");
        } catch (RuntimeException expected) {
        }
    }

    @Test
    public void parseDataReadsThe25ByteFrame() {
        // 25 bytes: header, type 01, length 0x13 (19 data bytes), the data, a sum byte and 7E.
        ParseData d = new ParseData(hex(0xF1, 0xF1, 0x01, 0x13, 1, 0, 1, 1, 1, 3, 2, 9, 30, 0x01, 0x2C, 0, 16, 0, 90, 0, 22, 0, 45, 0xAA, 0x7E));
        assertFalse(d.getDataError());
        assertTrue(d.getSTATE_POWER());
        assertFalse(d.getAUTO_MODLE());
        assertTrue(d.getSLEEP_MODLE());
        assertTrue(d.getUv());
        assertTrue(d.getCHILDREN_CLOCK());
        assertEquals(3, d.getWIND_LEVEL());
        assertEquals(2, d.getTIME_MODLE());
        assertEquals(9, d.getTIME_HOUR());
        assertEquals(30, d.getTIME_MIN());
        // Two-byte values are high byte first: 0x01, 0x2C gives 1*256+44=300.
        assertEquals(300, d.getPm());
        // INFLATE, temperature and water come back as decimal strings rather than numbers.
        assertEquals("16", d.getINFLATE());
        assertEquals(90, d.getHepa());
        assertEquals("22", d.getTemputer());
        assertEquals("45", d.getWater());
        // only 0x01 reads as on
        assertFalse(new ParseData(hex(0xF1, 0xF1, 0x01, 0x13, 2, 0, 0, 0, 0, 1, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0x7E)).getSTATE_POWER());
    }

    @Test
    public void oldParseDataCombinesTheHepaHighAndLowByte() {
        // The older parser combines the two HEPA bytes 0x01, 0x2C into 300.
        assertEquals(300, new com.velteto.airpurification.utils.general.ParseData(
                hex(0xF1, 0xF1, 0x01, 0x13, 1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 0, 0, 0, 0x01, 0x2C, 0, 22, 0, 45, 0, 0x7E)).getHEPA());
    }

    @Test
    public void parseDataNewReadsThe28ByteFrame() {
        // 28 bytes: length 0x16 gives 22 data bytes.
        ParseDataNew d = new ParseDataNew(hex(0xF1, 0xF1, 0x01, 0x16, 1, 1, 0, 0, 0, 5, 1, 7, 0, 0x00, 0x96, 0, 0, 0, 100, 0, 26, 0, 60, 1, 0x01, 0x00, 0xBB, 0x7E));
        assertFalse(d.getDataError());
        assertTrue(d.getSTATE_POWER());
        assertTrue(d.getAUTO_MODLE());
        assertFalse(d.getFlz());
        assertTrue(d.getUv());
        assertEquals(5, d.getWIND_LEVEL());
        assertEquals(1, d.getTIME_MODLE());
        assertEquals(7, d.getTIME_HOUR());
        // PM comes from 0x00, 0x96 = 150 and PM1 from 0x01, 0x00 = 256, both high byte first.
        assertEquals(150, d.getPm());
        assertEquals(256, d.getPm1());
        assertEquals("26", d.getTemputer());
        assertEquals("60", d.getWater());
    }

    @Test
    public void aFrameOfTheOtherLengthIsRejectedAndReadsAsZero() {
        // A 25-byte frame of the ParseData shape.
        String frame353 = hex(0xF1, 0xF1, 0x01, 0x13, 1, 1, 1, 1, 1, 3, 2, 9, 30, 1, 0x2C, 0, 0, 0, 90, 0, 22, 0, 45, 0, 0x7E);
        ParseDataNew asNew = new ParseDataNew(frame353);
        assertTrue(asNew.getDataError());
        assertFalse(asNew.getSTATE_POWER());
        assertEquals(0, asNew.getPm());
        // Three extra bytes make it 28 long, the ParseDataNew length, which ParseData rejects.
        ParseData asOld = new ParseData(frame353 + "0000AA");
        assertTrue(asOld.getDataError());
        assertEquals(0, asOld.getWIND_LEVEL());
        // An empty string is rejected too.
        assertTrue(new ParseData("").getDataError());
    }
}
