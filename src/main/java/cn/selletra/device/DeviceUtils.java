/*
 * Collects device facts for the Unity side as plain strings and numbers: the default locale's
 * country, a persistent random device id, the cpu0 maximum frequency, a hardware description and a
 * battery snapshot. The id is the only state kept between calls; it lives in a file under the
 * external storage folder from GetFolder, which GetDeviceID reads, creates or rewrites. The other
 * methods read sysfs, /proc or the sticky battery broadcast each time they are called.
 * MonitorBatteryState is an instance method and also needs UnityPlayer.currentActivity to be set.
 */
package cn.selletra.device;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Environment;

import com.unity3d.player.UnityPlayer;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Locale;
import java.util.UUID;

public class DeviceUtils {
    /**
     * File name of the stored id, appended to GetFolder's path.
     */
    private static final String DeviceName = "dvid";

    public static String GetCountry()
    {
        // Empty when the default locale has no country part.
        return Locale.getDefault().getCountry();
    }

    /**
     * Returns the id stored in the file, with its lines joined and line breaks dropped. If nothing
     * is read, it stores and returns a new random UUID, so later calls return the same value while
     * the file survives. Returns null when the new id cannot be written.
     */
    public static String GetDeviceID()
    {
        String did = null;

        String dpath = GetFolder() + DeviceName;
        File did_file = new File(dpath);
        // A missing file only needs its folder made here; the write below creates the file itself.
        if(!did_file.exists())
        {
            String folder = GetFolder();
            File folder_file = new File(folder);
            if(!folder_file.exists())
            {
                // The result of mkdirs is ignored; if the folder is still missing, the write below
                // throws and the method returns null.
                folder_file.mkdirs();
            }
        }
        else
        {
            try {
                InputStreamReader dread = new InputStreamReader(new FileInputStream(did_file));
                BufferedReader dbr = new BufferedReader(dread);

                StringBuilder di = new StringBuilder();
                String sline = null;
                while((sline = dbr.readLine()) != null){
                    di.append(sline);
                }

                did = di.toString();
                dbr.close();
                dread.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Still null or empty when the file was missing, empty or reading it threw; either way
        // FileWriter replaces the file's contents with the new id.
        if(did == null || did.isEmpty())
        {
            //没有读到设备ID，生成一条
            did = UUID.randomUUID().toString();
            try {
                if(!did_file.exists())
                    did_file.createNewFile();

                BufferedWriter dw = new BufferedWriter(new FileWriter(did_file));
                dw.write(did);
                dw.close();
            } catch (Exception e) {
                e.printStackTrace();
                // The generated UUID is dropped, because returning an id that was never saved
                // would give a different id on the next call.
                did = null;
            }
        }

        return did;
    }

    /**
     * The trailing "/" lets DeviceName be appended directly, giving ".../.selletra/dvid".
     */
    private static String GetFolder() {
        return Environment.getExternalStorageDirectory().getPath() + "/.selletra/";
    }

    /**
     * Reads the first line of cpu0's cpuinfo_max_freq, which the kernel reports in kHz. Returns
     * 1600000 when the file is missing or reading it fails.
     */
    public static int GetMaxCpuFreq() {
        FileReader fr = null;
        BufferedReader br = null;

        try {
            fr = new FileReader("/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq");
            br = new BufferedReader(fr);
            String text = br.readLine();

            int freq = Integer.parseInt(text.trim());
            // a failed close must not discard the value already read
            try {
                fr.close();
                br.close();
            } catch(IOException e) {
            }
            // Nulling the readers stops the finally block from closing them a second time.
            fr = null;
            br = null;
            return freq;
        }catch (FileNotFoundException e) {

        }catch(IOException e) {

        } finally {
            try {
                if(fr != null)
                    fr.close();
                if(br != null)
                    br.close();
            } catch(IOException e) {
                return 1600000;
            }
        }

        // Fallback after a FileNotFoundException or IOException.
        return 1600000;
    }

    /**
     * Builds "<first hardware line>&<Build.HARDWARE>", for example "&" + Build.HARDWARE when no
     * line matches. Returns "" if opening or reading /proc/cpuinfo throws.
     */
    public static String GetCPU()
    {
        String ret = "";
        try {
            String[] cpuinfo = {"", ""};
            FileReader fr = new FileReader("/proc/cpuinfo");
            BufferedReader reader = new BufferedReader(fr, 8192);
            String line;
            while ((line = reader.readLine()) != null) {
                // Case-insensitive substring match; the whole first matching line is kept, label
                // included.
                if (line.toLowerCase().indexOf("hardware") != -1) {
                    cpuinfo[0] = line;
                    break;
                }
            }
            cpuinfo[1] = android.os.Build.HARDWARE;
            reader.close();
            ret = cpuinfo[0] + "&" + cpuinfo[1];
        }catch(Exception e)
        {
            e.printStackTrace();
        }

        return ret;
    }

    /**
     * Returns "" when no Unity activity is set. Otherwise returns
     * "level,scale,status,health,voltage,temperature" with 0 for any missing extra, e.g.
     * "50,100,…" for half charge; the caller divides level by scale to get a fraction. Temperature
     * is in tenths of a degree Celsius and voltage in millivolts.
     */
    public String MonitorBatteryState()
    {
        if(UnityPlayer.currentActivity==null)
        {
            return "";
        }

        String ret = "";
        IntentFilter ifilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        // A null receiver registers nothing and just returns the last sticky
        // ACTION_BATTERY_CHANGED intent.
        Intent batteryStatus = UnityPlayer.currentActivity.getApplicationContext().registerReceiver(null, ifilter);

        int level = batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
        int scale = batteryStatus.getIntExtra(BatteryManager.EXTRA_SCALE, 0);
        int status = batteryStatus.getIntExtra(BatteryManager.EXTRA_STATUS, 0);
        int health = batteryStatus.getIntExtra(BatteryManager.EXTRA_HEALTH, 0);
        int volt = batteryStatus.getIntExtra(BatteryManager.EXTRA_VOLTAGE, 0);
        int temp = batteryStatus.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0);
        ret = String.valueOf(level)+ "," + String.valueOf(scale)
                + "," + String.valueOf(status)+ "," + String.valueOf(health)
                + "," + String.valueOf(volt)+ "," + String.valueOf(temp);

        return ret;
    }
}
