/*
 * Keeps one shared manager that queues download requests, decides where each file is written, and
 * shows status-bar progress and completion notifications for them. getInstance must run before
 * anything else: it stores the Context in a static field when the instance is first created, and
 * refreshes the static NotificationManager and RemoteViews that the other methods read.
 * appendDownloadLink only queues a DownloadTask. startDownloadService starts DownloadService when
 * the network is up, and startDownload keeps at most one DownloadAsyncTask running at a time.
 * Queued tasks leave in first-in, first-out order through pollDownloadTask, and
 * onDownloadAsyncTaskFinished drops the running task so a later startDownload can create a new
 * one.
 */
package com.dalvevan.beluga.util.downloadhelper;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.RemoteViews;

import com.dalvevan.beluga.util.ApkUtil;
import com.dalvevan.beluga.util.DroidHelper;
import com.dalvevan.beluga.util.LogHelper;
import com.dalvevan.beluga.util.ResourceUtil;

import java.io.File;
import java.util.LinkedList;
import java.util.Queue;

public class DownloadManager extends WebServiceClient
{
    /**
     * The single shared instance, created lazily by getInstance and never replaced afterwards.
     */
    private static DownloadManager instance;
    
    /**
     * First-in, first-out queue of DownloadTask objects; appendDownloadLink keeps a second task
     * with an equal link out of it.
     */
    final Queue downloadTasks = new LinkedList();
    
    /**
     * Holds the running async task; null means none, which isDownloading reports as not
     * downloading.
     */
    DownloadAsyncTask downloadTask = null;
    
    static final String TAG = DownloadManager.class.getSimpleName();
    
    
    
    
    
    /**
     * Private, so the only instance comes from getInstance; the empty url goes to
     * WebServiceClient.
     */
    private DownloadManager( final String url )
    {
        super( url );
        
    }
    
    /**
     * Static state shared by every method, filled in by getInstance, so calling anything else
     * before getInstance dereferences null.
     */
    static Context context;
    
    static NotificationManager notificationManager;
    
    static RemoteViews remoteViews;
    
    public static DownloadManager getInstance( final Context context )
    {
        if( instance == null )
        {
            // Set only on the first call, so a later call with another Context updates the
            // notification manager below but not this field.
            DownloadManager.context = context;
            instance = new DownloadManager( "" );
            
            
        }
        
        notificationManager = ( NotificationManager )context.getSystemService( Context.NOTIFICATION_SERVICE );
        // Rebuilt on every call, using the Context stored on the first call.
        remoteViews = new RemoteViews(
                DownloadManager.context.getPackageName() ,
                ResourceUtil.findLayoutIdByName( DownloadManager.context , "status_bar_ongoing_event_progress_bar" ) );
            
        
        return instance;
    }
    
    /**
     * The overloads fill in defaults step by step: no target file, notification shown, no
     * listener.
     */
    public void appendDownloadLink( final String downloadLink , final boolean apkFile )
    {
        LogHelper.d( TAG , "aa" );
        appendDownloadLink( downloadLink , apkFile , null );
    }
    
    public void appendDownloadLink( final String downloadLink , final boolean apkFile , final File downloadFile )
    {
        LogHelper.d( TAG , "aaa" );
        appendDownloadLink( downloadLink , apkFile , downloadFile , true );
    }
    
    public void appendDownloadLink( final String downloadLink , final boolean apkFile , final File downloadFile ,
            final boolean showNotify )
    {
        LogHelper.d( TAG , "aaaa" );
        appendDownloadLink( downloadLink , apkFile , downloadFile , showNotify , null );
    }
    
    /**
     * Builds a task, picks its target file, copies the flags and listener, and queues it; nothing
     * is downloaded here.
     */
    public void appendDownloadLink( final String downloadLink ,
                                    final boolean apkFile ,
                                    final File downloadFile ,
                                    final boolean showNotify ,
                                    final DownloadListener listener )
    {
        LogHelper.d( TAG , "aaaaa" );
        // An empty or null link is ignored without queuing anything.
        if( TextUtils.isEmpty( downloadLink ) )
            return;
        
        final DownloadTask task = new DownloadTask( this , downloadLink );
        task.setApkFile( apkFile );
        // With no target file given, a name is derived from the link and the file is placed in the
        // app's private files directory.
        if( downloadFile == null )
        {
            final Context context = DownloadManager.context;
            String downloadFileName = ""; //$NON-NLS-1$
            if( TextUtils.isEmpty( downloadLink ) )
            {
                downloadFileName = String.valueOf( System.currentTimeMillis() );
                if( apkFile )
                {
                    downloadFileName += ".apk"; //$NON-NLS-1$
                }
            }
            else
            {
                String temp =
                              downloadLink;
                
                final int queryIndex = temp.lastIndexOf( '?' );
                if( queryIndex > 0 )
                {
                    temp = temp.substring( 0 , queryIndex );
                }
                final int slashIndex = temp.lastIndexOf( '/' );
                if( slashIndex == -1 || !temp.endsWith( ".apk" ) ) //$NON-NLS-1$
                {
                    downloadFileName = String.valueOf( System.currentTimeMillis() );
                    if( apkFile )
                    {
                        downloadFileName += ".apk";
                    }
                }
                else
                    
                {
                    downloadFileName = temp.substring( slashIndex + 1 );
                    
                }
            }
            
            task.setDownloadFile( context.getFileStreamPath( downloadFileName ) );
        }
        else
        {
            // For a caller-supplied file, missing parent directories are created before the task
            // is queued.
            final File downloadFileParent = downloadFile.getParentFile();
            if( downloadFileParent != null && !downloadFileParent.exists() )
            {
                downloadFileParent.mkdirs();
            }
            task.setDownloadFile( downloadFile );
        }
        
        task.setShowNotify( showNotify );
        LogHelper.d( TAG , "listener is null :" + ( listener == null ) );
        
        task.setListener( listener );
        LogHelper.d( TAG , "listener is null :" + ( task.getListener() == null ) );
        // Equality is by link, so a second request for a link already in the queue is dropped and
        // the first request's file, flags and listener stay; a task already polled off the queue
        // no longer counts.
        if( !downloadTasks.contains( task ) )
        {
            downloadTasks.add( task );
        }
    }
    
    /**
     * Cancels every notification this app has posted, not only download ones.
     */
    public void clearAllNotification()
    {
        notificationManager.cancelAll();
    }
    
    /**
     * notifyId is a task's getNotifyId, the hashCode of its link.
     */
    public void clearNotification( final int notifyId )
    {
        notificationManager.cancel( notifyId );
    }
    
    public boolean isDownloading()
    {
        return downloadTask != null;
    }
    
    /**
     * A new async task is created only when none is held or the held one has FINISHED; a pending
     * or running one is left as it is.
     */
    protected void startDownload()
    {
        if( downloadTask == null )
        {
            downloadTask = new DownloadAsyncTask( this );
            downloadTask.execute();
        }
        else if( downloadTask.getStatus() == AsyncTask.Status.FINISHED )
        {
            downloadTask = new DownloadAsyncTask( this );
            downloadTask.execute();
        }
    }
    
    public void startDownloadService()
    {
        // Without a network the service is not started and only a log line is written.
        if( DroidHelper.isNetworkAvailable( context ) )
        {
            final Intent intent = new Intent( context , DownloadService.class );
            context.startService( intent );
        }
        else
        {
            LogHelper.d( TAG , "Network Error ,could not download" );
        }
    }
    
    /**
     * Shows or refreshes the ongoing progress notification of a task.
     */
    void showProgressNotification( final DownloadTask task )
    {
        if( task != null && task.showNotify )
        {
            // An ongoing notification cannot be swiped away while progress is shown.
            final Notification notification = new Notification();
            notification.icon = android.R.drawable.stat_sys_download;
            notification.flags |= Notification.FLAG_ONGOING_EVENT;
            final Intent intent = new Intent();
            // The content intent wraps an empty Intent.
            notification.contentIntent = PendingIntent.getService( context , 0 , intent , 0 );
            // a new view for each update, so the actions of earlier updates do not pile up
            remoteViews = new RemoteViews( context.getPackageName() ,
                    ResourceUtil.findLayoutIdByName( context , "status_bar_ongoing_event_progress_bar" ) );
            remoteViews.setTextViewText( ResourceUtil.findViewIdByName( context , "title" ) ,
                    task.downloadFile.getName() );
            // the bar is indeterminate while the total size is unknown
            remoteViews.setProgressBar( ResourceUtil.findViewIdByName( context , "progress_bar" ) ,
                    task.getMax() ,
                    task.getCurrentPercent() ,
                    task.mTotalBytes <= 0 );
            remoteViews.setTextViewText( ResourceUtil.findViewIdByName( context , "progress_text" ) ,
                    task.getPercentText() );
            notification.contentView = remoteViews;
            // Progress and completion share the task's notifyId, so each update and the final
            // notification replace the previous one.
            notificationManager.notify( task.getNotifyId() , notification );
        }
    }
    
    /**
     * Dropping the reference lets isDownloading return false and lets startDownload create a new
     * async task.
     */
    void onDownloadAsyncTaskFinished( final DownloadAsyncTask asyncTask )
    {
        downloadTask = null;
    }
    
    /**
     * Returns null once the queue is empty.
     */
    DownloadTask pollDownloadTask()
    {
        return ( DownloadTask )downloadTasks.poll();
    }
    
    /**
     * Shows the final notification of a task; tapping it opens the installer for a downloaded app package.
     */
    void showCompleteNotification( final DownloadTask task )
    {
        if( task != null && task.showNotify )
        {
            final Notification notification = new Notification();
            notification.icon = android.R.drawable.stat_sys_download_done;
            notification.flags = Notification.FLAG_AUTO_CANCEL;
            // Text stays empty for a task still WAITING or ON_GOING.
            String text = "";
            if( task.getDownloadState() == DownloadTask.DOWNLOAD_STATE_SUCCESS )
            {
                text = "Download success";
            }
            else if( task.getDownloadState() == DownloadTask.DOWNLOAD_STATE_FAIL )
            {
                text = "Download fail";
            }
            // Any state other than FAIL, including WAITING, gets the "Download Complete!" ticker.
            notification.tickerText = task.getDownloadFile().getName()
                    + ( task.getDownloadState() == DownloadTask.DOWNLOAD_STATE_FAIL ? " Download Fail!" : " Download Complete!" );
            notification.when = System.currentTimeMillis();
            // only a whole app package is handed to the installer
            final Intent installIntent = task.getDownloadState() == DownloadTask.DOWNLOAD_STATE_SUCCESS && task.isApkFile()
                    ? ApkUtil.getInstallIntent( task.getDownloadFile() ) : new Intent();
            // Tapping a failed or non-package download fires an empty Intent.
            final PendingIntent pendingIntent = PendingIntent.getActivity( context , 0 , installIntent , 0 );
            notification.contentIntent = pendingIntent;
            // Title is the file name, body is the success or fail text chosen above.
            notification.setLatestEventInfo( context , task.getDownloadFile().getName() , text , pendingIntent );
            notificationManager.notify( task.getNotifyId() , notification );
        }
    }
    
    /**
     * The app's private files directory, where files named by appendDownloadLink via
     * getFileStreamPath also go.
     */
    File getDownloadDirectory()
    {
        return context.getFilesDir();
    }
    
    public interface DownloadListener
    {
        public void onDownloadBegin();
        
        public void onDownloadComplete();
        
        public void onDownloadTaskChange( DownloadTask task );
    }
    
    /**
     * One queued download: its link, target file, notification flag, byte counters, state and
     * listener.
     */
    public static class DownloadTask
    {
        
        /**
         * Download states held in downloadState; a new task starts as WAITING.
         */
        public static final int DOWNLOAD_STATE_SUCCESS = 1;
        public static final int DOWNLOAD_STATE_FAIL = 2;
        public static final int DOWNLOAD_STATE_WAITING = 3;
        public static final int DOWNLOAD_STATE_ON_GOING = 4;
        
        private boolean apkFile;
        
        String downloadLink;
        
        File downloadFile;
        boolean showNotify = true;
        
        private int downloadState = DOWNLOAD_STATE_WAITING;
        
        private int notifyId;
        
        /**
         * Bytes received so far; with mTotalBytes it drives the percent and the progress bar,
         * where a total of zero or less means the size is unknown.
         */
        public long mCurBytes;
        
        public long mTotalBytes;
        
        private DownloadListener listener;
        
        public DownloadTask( final DownloadManager manager , final String downloadLink )
        {
            this( manager , downloadLink , true );
        }
        
        public DownloadTask( final DownloadManager manager , final String downloadLink , final boolean showNotify )
        {
            this( manager , downloadLink , showNotify , null );
        }
        
        /**
         * notifyId is the link's hashCode, or stays 0 for an empty link, so tasks whose links hash
         * alike share one notification.
         */
        public DownloadTask( final DownloadManager manager ,
                             final String downloadLink ,
                             final boolean showNotify ,
                             final DownloadListener listener )
        {
            super();
            this.downloadLink = downloadLink;
            this.listener = listener;
            this.showNotify = showNotify;
            if( !TextUtils.isEmpty( downloadLink ) )
            {
                notifyId = downloadLink.hashCode();
            }
        }
        
        /**
         * Equal only when both links are non-empty and equal, so a task with an empty link is not
         * even equal to itself.
         */
        @Override
        public final boolean equals( final Object o )
        {
            boolean equal = false;
            if( o != null && o instanceof DownloadTask )
            {
                final DownloadTask task = ( DownloadTask )o;
                if( !TextUtils.isEmpty( task.getDownloadLink() ) && !TextUtils.isEmpty( downloadLink ) )
                {
                    equal = task.getDownloadLink().equals( downloadLink );
                }
            }
            return equal;
        }
        
        /**
         * Multiplies in long before dividing, for example 512 of 2048 bytes gives 51200 / 2048 =
         * 25; an unknown total of zero or less gives 0.
         */
        public int getCurrentPercent()
        {
            if( mCurBytes >= 0 && mTotalBytes > 0 )
            {
                
                return ( int )( ( mCurBytes * 100 ) / ( mTotalBytes ) );
            }
            return 0;
        }
        
        public File getDownloadFile()
        {
            return downloadFile;
        }
        
        public String getDownloadLink()
        {
            return downloadLink;
        }
        
        public int getDownloadState()
        {
            return downloadState;
        }
        
        /**
         * The listener and showNotify accessors are synchronized; the other fields are read and
         * written without a lock.
         */
        public synchronized DownloadListener getListener()
        {
            return listener;
        }
        
        public int getMax()
        {
            // The bar's maximum matches the 0 to 100 scale of getCurrentPercent.
            return 100;
        }
        
        public int getNotifyId()
        {
            return notifyId;
        }
        
        /**
         * For example 25 percent becomes "25%".
         */
        public String getPercentText()
        {
            final int percent = getCurrentPercent();
            return String.valueOf( percent ) + "%";
        }
        
        public boolean isApkFile()
        {
            return apkFile;
        }
        
        public synchronized boolean isShowNotify()
        {
            return showNotify;
        }
        
        public void setApkFile( final boolean apkFile )
        {
            this.apkFile = apkFile;
        }
        
        public void setDownloadFile( final File downloadFile )
        {
            this.downloadFile = downloadFile;
        }
        
        public void setDownloadLink( final String downloadLink )
        {
            this.downloadLink = downloadLink;
        }
        
        public void setDownloadState( final int downloadState )
        {
            this.downloadState = downloadState;
        }
        
        public synchronized void setListener( final DownloadListener listener )
        {
            this.listener = listener;
        }
        
        public synchronized void setShowNotify( final boolean showNotify )
        {
            this.showNotify = showNotify;
        }
    }
}
