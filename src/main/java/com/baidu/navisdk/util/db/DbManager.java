/*
 * Funnels route-node persistence onto one background HandlerThread and keeps a reference-counted
 * shared SQLite connection. init creates the helper, registers listeners with the route planner
 * and the guidance controller, and starts the worker whose handler maps message codes 33 to 36
 * onto NodeDao calls. The listeners and the static save and clear methods only post messages, so
 * callers return at once and the work runs on the worker in the order it was posted. Database
 * users pair open with close: the connection opens on the first open and closes when the count
 * returns to zero. Before init, or after a failed thread setup, handler is null and every post is
 * dropped.
 */
package com.baidu.navisdk.util.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.baidu.navisdk.comapi.routeplan.BNRoutePlaner;
import com.baidu.navisdk.db.listener.GuideNodeListener;
import com.baidu.navisdk.db.listener.RouteNodesListener;
import com.baidu.navisdk.model.datastruct.RoutePlanNode;
import com.baidu.navisdk.ui.routeguide.RouteGuideController;
import com.baidu.navisdk.util.common.LogUtil;
import com.baidu.navisdk.util.db.model.NodeDao;

import java.util.ArrayList;

public class DbManager {
    /**
     * Non-null only between the first successful open and the close that brings refCount back to
     * zero.
     */
    private static SQLiteDatabase database = null;
    private static DbHelper dbHelper = null;
    private static final Object lock = new Object();
    /**
     * Number of open calls not yet matched by close; read and written only under lock.
     */
    private static int refCount = 0;
    private static HandlerThread thread = null;
    private static Looper looper = null;
    private static Handler handler = null;
    /**
     * Hands the planner's whole node list to the worker, so the planner's thread does no disk
     * work.
     */
    private static RouteNodesListener routeListener = new RouteNodesListener() {
        @Override
        public void onNodesChanged(ArrayList<RoutePlanNode> arrayList) {
            DbManager.saveNodes(arrayList);
        }
    };
    /**
     * Turns single-node and clear events from guidance into messages 35 and 36.
     */
    private static GuideNodeListener guideListener = new GuideNodeListener() {
        @Override
        public void onNode(RoutePlanNode routePlanNode) {
            DbManager.saveNode(routePlanNode);
        }

        @Override
        public void onClear() {
            DbManager.clearNodes();
        }
    };

    /**
     * Runs on the worker thread after the load for message 33 finishes, not on the thread that
     * sent the message.
     */
    public interface DbCallback {
        void onDone();
    }

    private DbManager() {
    }

    public static void init(Context context) {
        // Makes init run once. dbHelper is set before the thread is built, so if thread setup
        // throws, later calls skip this block and handler stays null.
        if (dbHelper == null) {
            dbHelper = new DbHelper(context);
            BNRoutePlaner.getInstance().addRouteNodesListener(routeListener);
            RouteGuideController.getInstance().addGuideNodeListener(guideListener);
            try {
                thread = new HandlerThread("DBManager");
                thread.start();
                // getLooper blocks until the new thread has prepared its looper, which binds the
                // Handler below to the worker.
                looper = thread.getLooper();
                handler = new Handler(looper) {
                    ArrayList<RoutePlanNode> pendNodes = null;
                    DbCallback callback = null;

                    @Override
                    public void handleMessage(Message message) {
                        // Cleared for each message so a list from an earlier message is not kept
                        // alive.
                        this.pendNodes = null;
                        switch (message.what) {
                            case 33:
                                // obj is optional here; with a null callback the load still runs
                                // and nobody is notified.
                                this.callback = (DbCallback) message.obj;
                                NodeDao.getInstance().loadNodes();
                                if (this.callback != null) {
                                    this.callback.onDone();
                                    return;
                                }
                                return;
                            case 34:
                                this.pendNodes = (ArrayList) message.obj;
                                NodeDao.getInstance().saveNodes(this.pendNodes);
                                return;
                            case 35:
                                NodeDao.getInstance().saveNode((RoutePlanNode) message.obj);
                                return;
                            case 36:
                                NodeDao.getInstance().clearNodes();
                                return;
                            default:
                                return;
                        }
                    }
                };
            } catch (Throwable unused) {
                // After this, handler is null and every later saveNode, saveNodes or clearNodes
                // call is ignored.
                LogUtil.e("DBManager", "init: LogUtil -->> Failed to init db!");
            }
        }
    }

    /**
     * Queues the write; because a single thread drains the queue, a saveNode posted after
     * clearNodes is written after the clear.
     */
    public static void saveNode(RoutePlanNode routePlanNode) {
        if (handler != null) {
            Message obtainMessage = handler.obtainMessage();
            obtainMessage.what = 35;
            obtainMessage.obj = routePlanNode;
            handler.sendMessage(obtainMessage);
        }
    }

    public static void saveNodes(ArrayList<RoutePlanNode> arrayList) {
        if (handler != null) {
            Message obtainMessage = handler.obtainMessage();
            obtainMessage.what = 34;
            // The caller's list reference is posted as is, and the worker reads it when the
            // message runs.
            obtainMessage.obj = arrayList;
            handler.sendMessage(obtainMessage);
        }
    }

    // Reference-counted open; the database is closed when the count drops to zero.
    public static boolean open() {
        // Returns false only if getWritableDatabase throws; refCount is then not incremented, so
        // the caller must not call close.
        try {
            synchronized (lock) {
                if (database == null && dbHelper != null) {
                    database = dbHelper.getWritableDatabase();
                }
                refCount++;
            }
            return true;
        } catch (Exception unused) {
            return false;
        }
    }

    /**
     * Not synchronized; the value is only usable while the caller holds an open reference.
     */
    public static SQLiteDatabase getDatabase() {
        return database;
    }

    public static void close() {
        synchronized (lock) {
            refCount--;
            if (refCount <= 0) {
                // Clamping stops extra close calls from driving the count negative: with a count
                // of 1, two closes leave 0, not -1, so the next open reopens the database.
                refCount = 0;
                if (database != null) {
                    database.close();
                    database = null;
                }
            }
        }
    }

    public static void clearNodes() {
        if (handler != null) {
            Message obtainMessage = handler.obtainMessage();
            obtainMessage.what = 36;
            handler.sendMessage(obtainMessage);
        }
    }
}
