/*
 * Keeps one TLS connection to the push server alive for the logged-in user. onStartCommand picks
 * up token and username, startPush posts message 1 to MsgHandler, and each step's runnable posts
 * the next code: login, then postAppInfo, then the heartbeat alarm and the PushReaderTask
 * subscription. The socket, its buffered streams and the 4096-byte buffer are shared by all
 * runnables on the cached pool, while started, guarded by lock, decides whether error retries and
 * stops take effect. handleError tears the connection down and re-enters login after a minute
 * through message 11.
 */
package com.jaltatia.smarturc.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Environment;
import android.os.Handler;
import android.os.StatFs;
import android.text.format.Formatter;
import android.util.DisplayMetrics;

import com.jaltatia.smarturc.cloud.net.ExecutorHolder;
import com.jaltatia.smarturc.config.MainApplication;
import com.jaltatia.smarturc.config.SettingsPreferences;
import com.jaltatia.smarturc.util.FileLogger;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.Socket;
import java.util.concurrent.locks.ReentrantLock;

public class CloudMsgPushService extends MsgAbstractService {

    static final String TAG = CloudMsgPushService.class.getName();

    Socket socket = null;
    BufferedInputStream inputStream = null;
    BufferedOutputStream outputStream = null;
    /**
     * Shared receive buffer: two header bytes at offsets 0 and 1, then the body from offset 2, so
     * a reply body may be at most 4094 bytes.
     */
    byte[] buffer = new byte[4096];
    /**
     * Assigned in onCreate, so startPush, handleError and stopService rely on onCreate having run;
     * it guards started.
     */
    ReentrantLock lock;
    /**
     * Set when startPush queues the first login and cleared by stopService; handleError and
     * message 11 do nothing while it is false.
     */
    boolean started;

    String token;
    String username;

    /**
     * Turns the numeric step codes posted by the runnables back into calls on this service.
     */
    Handler handler = new MsgHandler(this);

    private PendingIntent alarmIntent;
    private PendingIntent cancelIntent;
    private BroadcastReceiver alarmReceiver = new AlarmReceiver(this);

    /**
     * Queues the acknowledgement on the cached pool so the caller never blocks on the socket
     * write.
     */
    void sendAck(int id)
    {
        ExecutorHolder.getCachedPool().execute(new AckRunnable(this, id));
    }

    /**
     * Does nothing once the service is stopped. Otherwise it cancels the heartbeat alarm, closes
     * the streams and socket, and nulls the fields, so a runnable still writing sees null and
     * fails into this method again.
     */
    synchronized void handleError(final Exception e)
    {
        lock.lock();
        if(!started)
        {
            lock.unlock();
            return;
        }
        lock.unlock();

        FileLogger.logInfo(CloudMsgPushService.class.getName(), "errorProcessForNetwork");
        if(e!=null)
            e.printStackTrace();

        this.alarmManager.cancel(alarmIntent);
        this.alarmManager.cancel(cancelIntent);
        try {
            if(inputStream!=null)
            {
                inputStream.close();
                inputStream = null;
            }
            if(outputStream!=null)
            {
                outputStream.close();
                outputStream = null;
            }
            if(socket!=null)
            {
                socket.close();
                socket = null;
            }
        } catch (Exception e1) {
        }

        // retry the login after a minute if the service is still running
        handler.sendEmptyMessageDelayed(11, 60000);
    }

    /**
     * Reads all of /proc/version and returns the word after "version ": for "Linux version 4.9.0
     * (gcc 4.9)" it returns "4.9.0". If the file cannot be opened, or no space follows the
     * version, it returns an empty string.
     */
    public static String getKernelVersion() {
        String kernelVersion = "";
        InputStream inputStream = null;
        try {
            inputStream = new FileInputStream("/proc/version");
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return kernelVersion;
        }
        BufferedReader br = new BufferedReader(new InputStreamReader(inputStream), 8 * 1024);
        String info = "";
        String line = "";
        try {
            // Lines are joined without separators, so the search below treats the whole file as
            // one line.
            while ((line = br.readLine()) != null) {
                info += line;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        finally {
            try {
                br.close();
                inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        try {
            if(info != "") {
                String tempInfo = info.substring(info.indexOf("version ")
                                + "version ".length());
                kernelVersion = tempInfo.substring(0, tempInfo.indexOf(" "));
            }
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
        return kernelVersion;
    }

    /**
     * Returns the text after ": " on the first line of /proc/cpuinfo whose lowercase form contains
     * "processor": "Processor\t: ARMv7 rev 1" gives "ARMv7 rev 1". A missing file, or a matching
     * line without ": ", leaves "N/A".
     */
    public static String getCpuModel(){
        String cpuModel = "N/A";
        try{
            BufferedReader reader = new BufferedReader(new FileReader("/proc/cpuinfo"));
            String line = reader.readLine();
            while (line != null) {
               if(line.toLowerCase().indexOf("processor") >= 0)
               {
                   cpuModel = line.split(":\\s")[1].trim();
                   break;
               }
               line = reader.readLine();
            }
            reader.close();
        }catch(Exception ex){
            ex.printStackTrace();
        }
        return cpuModel;
    }

    /**
     * Starts the login chain at most once per started period. It needs token and username to be
     * non-null (empty strings pass this check); otherwise started stays false, so a later start
     * command can try again.
     */
    private synchronized void startPush()
    {
        lock.lock();
        if(!started)
        {
            FileLogger.logInfo(CloudMsgPushService.class.getName(), "startService cloudpush service");
            if(token!=null && username!=null)
            {
                handler.sendEmptyMessage(1);
                started = true;
            }
        }
        lock.unlock();
    }

    /**
     * Fires an RTC alarm immediately and then every 30 seconds with a broadcast action that the
     * registered AlarmReceiver turns into a heartbeat; it runs on each message 3, which follows a
     * successful postAppInfo.
     */
    final void scheduleAlarm() {
        Intent alarmBroadCast = new Intent();
        IntentFilter intentFilter = new IntentFilter();
        alarmBroadCast.setAction("com.jaltatia.cloudmsgpush.broadcast");
        alarmIntent = PendingIntent.getBroadcast(this.getApplicationContext(), 0, alarmBroadCast, 0 );
        this.alarmManager.setRepeating( AlarmManager.RTC, System.currentTimeMillis(), 30000L, alarmIntent );
        intentFilter.addAction("com.jaltatia.cloudmsgpush.broadcast");
        registerReceiver(alarmReceiver, intentFilter );
    }

    final void login()
    {
        ExecutorHolder.getCachedPool().execute(new LoginRunnable(this));
    }

    final void postAppInfo()
    {
        ExecutorHolder.getCachedPool().execute(new PostAppInfoRunnable(this));
    }

    final void sendHeartBeat()
    {
        ExecutorHolder.getCachedPool().execute(new HeartBeatRunnable(this));
    }

    final void subscribe()
    {
        ExecutorHolder.getCachedPool().execute(new PushReaderTask(this));
    }

    final void sendTestFirmwarePush()
    {
        ExecutorHolder.getCachedPool().execute(new FirmwareEventPusher(this));
    }

    final void sendTestPlugInPush()
    {
        ExecutorHolder.getCachedPool().execute(new PlugInEventPusher(this));
    }

    final void sendTestPush()
    {
        ExecutorHolder.getCachedPool().execute(new TestPushRunnable(this));
    }

    /**
     * Takes the first line of /proc/meminfo, such as "MemTotal:  2048000 kB", splits it on
     * whitespace and treats token 1 as kilobytes: 2048000 * 1024 = 2097152000 bytes, which is then
     * formatted for display. An IOException leaves the total at 0.
     */
    final String getMemorySize()
    {
        String meminfoPath = "/proc/meminfo";// 系统内存信息文件路径
        String str_memory = "";
        long total_memory = 0;
        try {
            FileReader localFileReader = new FileReader(meminfoPath);
            BufferedReader localBufferedReader = new BufferedReader(localFileReader, 8192);
            str_memory = localBufferedReader.readLine();// 读取meminfo第一行，系统总内存大小
            String arrayOfString[] = str_memory.split("\\s+");
            int length = arrayOfString.length;
            for (int i= 0; i<length; i++)
            {
                // Each token is logged with the whole line as its tag.
                FileLogger.logInfo(str_memory, arrayOfString[i] + "\t");
            }
            total_memory = Long.valueOf(arrayOfString[1]) * 1024;
            localBufferedReader.close();

        } catch (IOException e) {
        }
        return Formatter.formatFileSize(this.getBaseContext(),
                total_memory);
    }

    final String getResolution()
    {
        DisplayMetrics dm = MainApplication.getAppContext().getResources()
                .getDisplayMetrics();
        return dm.widthPixels + "x" + dm.heightPixels;
    }

    /**
     * Reports the total size of the data partition in whole megabytes: 2621440 blocks of 4096
     * bytes give 10737418240 / 1024 / 1024 = 10240 MB.
     */
    public String getStorageSize()
    {
        File path = Environment.getDataDirectory();
        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSize();
        long availableBlocks = stat.getAvailableBlocks();
        long totalBlocks = stat.getBlockCount();

        long rom_memory = totalBlocks*blockSize/1024/1024;

        return Integer.toString((int)rom_memory) + "MB";
    }

    /**
     * Clears started under lock, so a pending message 11 retry finds it false and skips login; if
     * the service was never started, nothing happens. LoginRunnable and PostAppInfoRunnable also
     * call this on some server error codes.
     */
    @Override
    protected void stopService() {
        lock.lock();
        if(started) {
            FileLogger.logInfo(CloudMsgPushService.class.getName(), "stopService cloudpush service");
            this.alarmManager.cancel(alarmIntent);
            this.alarmManager.cancel(cancelIntent);

            try {
                if(inputStream!=null) {
                    inputStream.close();
                    inputStream = null;
                }
                if(outputStream!=null) {
                    outputStream.close();
                    outputStream = null;
                }
                if(socket!=null) {
                    socket.close();
                    socket = null;
                }
            } catch (Exception e) {
            }
            started=false;
        }
        lock.unlock();
    }

    /**
     * Creates lock and alarmManager before any start command can reach startPush or scheduleAlarm.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        lock = new ReentrantLock();
        alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // Intent extras are used when both are non-empty; otherwise both are reloaded from saved
        // preferences, which also covers a null intent.
        if(intent!=null)
        {
            token = intent.getStringExtra("extra_token");
            username = intent.getStringExtra("extra_username");
        }
        if(token==null||token.length()==0
                ||username==null||username.length()==0)
        {
            SettingsPreferences setting = new SettingsPreferences(CloudMsgPushService.this);
            token = setting.getAccessToken();
            username = setting.getUserAccount();
        }
        startPush();
        FileLogger.logInfo(CloudMsgPushService.class.getName(), "CloudMsgPushService onStartCommand service start");

        // super registers the stop receiver defined in MsgAbstractService on every start command.
        return super.onStartCommand(intent, flags, startId);
    }
}
