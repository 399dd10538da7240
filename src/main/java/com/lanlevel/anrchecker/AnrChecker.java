/*
 * Watches the app for ANRs by running a TestLoop on one background thread and reacting to what the
 * loop reports back through the five method references given to it in the constructor. A possible
 * hang captures the threads' state and hands it to the optional callback; a later false alarm
 * hands that same text to the other callback and then clears it. A failed check logs the state,
 * saves it to a private file, then restarts or kills the process as configured. Saving, reading
 * and restarting need setContext to have been called first, and getCashedStackTrace later reads
 * the saved trace back and deletes the file.
 */
package com.lanlevel.anrchecker;

import android.content.Context;
import android.content.Intent;

import com.common.decrypt_string;
import com.safedk.android.utils.Logger;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AnrChecker {

    private static final String CachedAnrStackTraceFileName = "anr_stacktrace.txt";
    public final LogLevel _logLevel;
    private final int _checkInterval;
    private final int _checkTimeout;
    private final int _healthPositiveCheckTimeout;
    private final boolean _useAutoRestart;
    private final boolean _useAutoKilling;

    private final ExecutorService _executorService;

    private final TestLoop _testLoop;
    private final CheckerLifecycleObserver _lifecycleObserver;

    /**
     * Line cap passed to getThreadsState whenever a trace is captured; setStackTraceMaxLinesNumber
     * can change it after construction.
     */
    private int _maxLinesNumberForStackTraceCache;
    /**
     * Stays null until setContext is called; while it is null, saving and reading the trace only
     * log, and a restart falls back to killing the process.
     */
    private Context _context = null;

    private final CheckerLogger _logger;
    private CallbackProxy _possibleAnrDetectedCallback;
    private CallbackProxy _falseAnrDetectedCallback;
    /**
     * Trace captured at the last possible-ANR report, kept so the false-ANR callback receives the
     * same text; it is cleared after that callback.
     */
    private String _possibleAnrStackTrace;

    public AnrChecker(int checkInterval, int checkTimeout, int healthPositiveCheckTimeout,
                      int logLevel, boolean useAutoKilling, boolean useAutoRestart, boolean logAllThreads, int stackTraceMaxLinesNumber,
                      ICallback possibleAnrDetectedCallback, ICallback falseAnrDetectedCallback
    ) {
        _checkInterval = checkInterval;
        _checkTimeout = checkTimeout;
        _healthPositiveCheckTimeout = healthPositiveCheckTimeout;
        _maxLinesNumberForStackTraceCache = stackTraceMaxLinesNumber;

        _useAutoKilling = useAutoKilling;
        _useAutoRestart = useAutoRestart;

        _logLevel = getLogLevelFromInt(logLevel);

        _logger = new CheckerLogger(_logLevel, logAllThreads);

        // Each callback is optional: a null argument leaves its proxy null, and the matching
        // handler then skips the call.
        if (possibleAnrDetectedCallback != null) {
            _possibleAnrDetectedCallback = new CallbackProxy(possibleAnrDetectedCallback, CallbackProxy.HandlerMode.SaveThread);
        }

        if (falseAnrDetectedCallback != null) {
            _falseAnrDetectedCallback = new CallbackProxy(falseAnrDetectedCallback, CallbackProxy.HandlerMode.SaveThread);
        }

        // A single worker thread, so tasks submitted here run one after another, never side by
        // side.
        _executorService = Executors.newSingleThreadExecutor();

        _lifecycleObserver = new CheckerLifecycleObserver();

        // The loop gets the pause flag as a supplier and reports test start, state changes,
        // results and ANR suspicions back to this object's handlers.
        _testLoop = new TestLoop(
                checkInterval,
                checkTimeout,
                healthPositiveCheckTimeout,
                _logger,
                _lifecycleObserver::getWasPause,
                this::handleTestStarted,
                this::handleTestLoopState,
                this::handleTestResult,
                this::handlePossibleAnrDetected,
                this::handleFalseAnrDetected
        );

        _logger.log(LogLevel.Production, decrypt_string.decrypt(new int[]{57309, 158, 175, 184, 188, 169, 184, 185}));
    }

    /**
     * Maps 0 to Debug and every other value, including 1, to Production; for example 5 or -1 both
     * give Production.
     */
    private LogLevel getLogLevelFromInt(int logLevel) {
        switch (logLevel) {
            case 0:
                return LogLevel.Debug;
            case 1:
            default:
                return LogLevel.Production;
        }
    }

    /**
     * Passes whatever trace the last possible-ANR report stored, or null if none was stored since
     * the last clear, then clears it so a stale trace is not handed out again.
     */
    private void handleFalseAnrDetected() {
        if(_falseAnrDetectedCallback != null){
            _falseAnrDetectedCallback.OnCallback(_possibleAnrStackTrace);
        }

        _possibleAnrStackTrace = null;
    }

    /**
     * The thread state is captured before the callback runs, so the trace describes the moment of
     * suspicion and is kept for a later false-ANR report.
     */
    private void handlePossibleAnrDetected(){
        _possibleAnrStackTrace = _logger.getThreadsState(_maxLinesNumberForStackTraceCache);

        if(_possibleAnrDetectedCallback != null){
            _possibleAnrDetectedCallback.OnCallback(_possibleAnrStackTrace);
        }
    }

    /**
     * Order matters: the trace is written to the file before the process may be killed or
     * restarted, so it outlives the process for getCashedStackTrace to read later.
     */
    private void handleTestFail() {
        String stackTrace = _logger.getThreadsState(_maxLinesNumberForStackTraceCache);

        _logger.log(LogLevel.Debug, stackTrace);
        writeStackTrace(stackTrace);
        killOrRestartApp();
    }

    /**
     * Registers the lifecycle observer when the loop reports Running and unregisters it on
     * StopCalled, so pauses are tracked only while checks run; other states are only logged.
     */
    private void handleTestLoopState(TestLoopState state) {
        switch (state) {
            case Running:
                _lifecycleObserver.registerLifecycleObserver();

                break;
            case StopCalled:
                _lifecycleObserver.unregisterLifecycleObserver();

                break;
            default:
                break;
        }

        _logger.log(LogLevel.Debug, decrypt_string.decrypt(new int[]{38861, 153, 168, 190, 185, 237, 161, 162, 162,
                189, 237, 164, 163, 237, 190, 185, 172, 185, 168, 247, 237}) + state);
    }

    /**
     * A passed test only logs; a failed one logs a message that includes the timeout value and
     * then takes the failure path.
     */
    private void handleTestResult(boolean result) {
        if (result) {
            _logger.log(LogLevel.Debug, decrypt_string.decrypt(new int[]{17530, 59, 20, 8, 90, 25, 18, 31, 25, 17, 90, 10, 27, 9, 9, 31, 30}));
        } else {
            _logger.log(LogLevel.Debug,
                    decrypt_string.decrypt(new int[]{65519, 174, 129, 157, 207, 140, 135, 138, 140, 132, 207, 137, 142,
                            134, 131, 138, 139, 207, 134, 129, 207, 155, 134, 130, 138, 128, 154, 155, 207}) + _checkTimeout
                            + decrypt_string.decrypt(new int[]{10074, 122, 55, 41, 116}));
            handleTestFail();
        }
    }

    /**
     * Clears the pause flag at the start of each test, so getWasPause reflects only pauses seen
     * during that test.
     */
    private void handleTestStarted() {
        _lifecycleObserver.reset();
    }

    private void killApp() {
        _logger.log(LogLevel.Debug, decrypt_string.decrypt(new int[]{39244, 13, 60, 60, 108, 39, 37, 32, 32, 37, 34, 43}));
        // killProcess on the own pid normally ends the process; System.exit(0) is reached only if
        // that call returns.
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
    }

    /**
     * Restart wins when both flags are set; with both false nothing happens here and the process
     * keeps running after the trace is saved.
     */
    private void killOrRestartApp() {
        if (_useAutoRestart) {
            restartApp();
        } else if (_useAutoKilling)  {
            killApp();
        }
    }

    /**
     * Returns the decoded default string when there is no context or no file, and otherwise the
     * file's lines, each preceded by a decoded separator.
     */
    private String readStackTrace() {
        String fileName = decrypt_string.decrypt(new int[]{57861, 100, 107, 119, 90, 118, 113, 100, 102, 110, 113,
                119, 100, 102, 96, 43, 113, 125, 113});
        String result = decrypt_string.decrypt(new int[]{7877});

        if (_context == null) {
            _logger.log(LogLevel.Debug, decrypt_string.decrypt(new int[]{63812, 7, 43, 42, 48, 33, 60, 48, 100, 45,
                    55, 100, 42, 49, 40, 40}));
            return result;
        }

        try {
            InputStream f = _context.openFileInput(fileName);
            if ( f != null ) {
                InputStreamReader inputStreamReader = new InputStreamReader(f);
                BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
                StringBuilder stackTrace = new StringBuilder();

                String line;
                // readLine strips line endings, so the separator appended before each line is what
                // divides the lines in the result.
                while ((line = bufferedReader.readLine()) != null ) {
                    stackTrace.append(decrypt_string.decrypt(new int[]{1009, 251})).append(line);
                }

                f.close();

                result = stackTrace.toString();
            }

            // Deleting after a successful read means each saved trace is returned once; the next
            // call finds no file.
            _context.deleteFile(fileName);
        } catch (FileNotFoundException e) {
            // No saved trace: this is only logged and the default result is returned.
            _logger.log(LogLevel.Debug, decrypt_string.decrypt(new int[]{61172, 186, 155, 212, 132, 134, 145, 130,
                    157, 155, 129, 135, 212, 167, 128, 149, 151, 159, 160, 134, 149, 151, 145, 218}));
        } catch (IOException e) {
            _logger.logError(decrypt_string.decrypt(new int[]{37858, 161, 131, 140, 194, 140, 141, 150, 194, 144,
                    135, 131, 134, 194, 145, 150, 131, 129, 137, 150, 144, 131, 129, 135, 216, 194}) + e);
            // A read error also removes the file, so the same unreadable trace is not tried again
            // on every call.
            _context.deleteFile(fileName);
        }

        return result;
    }

    /**
     * The null-context fallback and the final kill both happen inside triggerRebirth.
     */
    private void restartApp() {
        _logger.log(LogLevel.Debug, decrypt_string.decrypt(new int[]{57275, 250, 203, 203, 155, 201, 222, 200, 207, 218, 201, 207}));
        triggerRebirth(_context);
    }

    /**
     * Logs through Logger.d first, then starts the activity; a null intent returns after the log
     * without starting anything.
     */
    public static void safedk_Context_startActivity_97cb3195734cf5c9cc3418feeafa6dd6(Context context, Intent intent) {
        Logger.d(decrypt_string.decrypt(new int[]{29054, 45, 31, 24, 27, 58, 53, 83, 45, 14, 27, 29, 23, 31, 18, 2, 45,
                31, 24, 27, 58, 53, 68, 94, 61, 31, 18, 18, 64, 94, 50, 31, 16, 26, 12, 17, 23, 26, 81, 29, 17, 16, 10,
                27, 16, 10, 81, 61, 17, 16, 10, 27, 6, 10, 69, 83, 64, 13, 10, 31, 12, 10, 63, 29, 10, 23, 8, 23, 10, 7,
                86, 50, 31, 16, 26, 12, 17, 23, 26, 81, 29, 17, 16, 10, 27, 16, 10, 81, 55, 16, 10, 27, 16, 10, 69, 87,
                40}));

        if(intent == null) {
            return;
        }

        context.startActivity(intent);
    }

    /**
     * Without a context it can only kill. Otherwise it looks up this package's launcher intent,
     * starts a restart task for that component if one exists, and kills the current process in
     * either case.
     */
    private void triggerRebirth(Context context) {
        if(context == null){
            _logger.log(LogLevel.Debug, decrypt_string.decrypt(new int[]{51765, 118, 90, 91, 65, 80, 77, 65, 21, 92, 70, 21, 91, 64, 89, 89}));
            killApp();
            return;
        }

        String packageName = context.getPackageName();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        
        if(intent != null) {
            // makeRestartActivityTask sets FLAG_ACTIVITY_NEW_TASK and FLAG_ACTIVITY_CLEAR_TASK for
            // the launcher component, so the new start replaces the old task.
            Intent mainIntent = Intent.makeRestartActivityTask(intent.getComponent());
            mainIntent.setPackage(context.getPackageName());
            
            safedk_Context_startActivity_97cb3195734cf5c9cc3418feeafa6dd6(context, mainIntent);
        }

        // Reached whether or not an activity was started, so the current process always ends on
        // this path.
        killApp();
    }

    /**
     * Replaces any earlier trace by deleting the old file and then writing the new one in
     * MODE_PRIVATE. A null trace returns before the context check, and a write error is logged
     * rather than thrown.
     */
    private void writeStackTrace(String stackTrace) {
        String fileName = decrypt_string.decrypt(new int[]{40196, 101, 106, 118, 91, 119, 112, 101, 103, 111, 112,
                118, 101, 103, 97, 42, 112, 124, 112});

        if(stackTrace == null) return;

        if(_context == null){
            _logger.log(LogLevel.Debug, decrypt_string.decrypt(new int[]{59103, 156, 176, 177, 171, 186, 167, 171,
                    255, 182, 172, 255, 177, 170, 179, 179}));
            return;
        }

        try {
            _context.deleteFile(fileName);
            OutputStreamWriter outputStreamWriter = new OutputStreamWriter(_context.openFileOutput(fileName, Context.MODE_PRIVATE));
            outputStreamWriter.write(stackTrace);
            outputStreamWriter.close();
        }
        catch (IOException e) {
            _logger.logError(decrypt_string.decrypt(new int[]{61793, 39, 0, 8, 13, 4, 5, 65, 21, 14, 65, 18, 0, 23,
                    4, 65, 18, 21, 0, 2, 10, 21, 19, 0, 2, 4, 91, 65}) + e);
        }
    }

    // This method generate test ANR
    public void generateTestAnr() {
        _logger.log(LogLevel.Debug, decrypt_string.decrypt(new int[]{7002, 14, 63, 41, 46, 122, 27, 20, 8, 122, 61,
                63, 52, 63, 40, 59, 46, 51, 53, 52, 122, 41, 46, 59, 40, 46, 63, 62}));
        _logger.log(LogLevel.Debug, decrypt_string.decrypt(new int[]{22205, 250, 216, 211, 216, 207, 220, 201, 212,
                211, 218, 157, 209, 210, 222, 214, 216, 217, 157, 201, 213, 207, 216, 220, 217}));

        // The generator gets this checker's TestLoop and runs on the caller's thread, so this
        // method returns only after run() does.
        TestAnrGenerator messageGenerator = new TestAnrGenerator(_testLoop);
        messageGenerator.run();

        _logger.log(LogLevel.Debug, decrypt_string.decrypt(new int[]{28718, 122, 75, 93, 90, 14, 111, 96, 124, 14,
                71, 93, 14, 92, 75, 79, 74, 87, 0, 14, 121, 79, 71, 90, 71, 64, 73, 14, 72, 65, 92, 14, 92, 75, 94,
                65, 92, 90}));
    }

    /**
     * Reads and deletes the saved trace through readStackTrace, so each saved trace is returned
     * once.
     */
    public String getCashedStackTrace() {
        return readStackTrace();
    }

    /**
     * Must be called before any trace can be saved or read or a restart can happen; passing null
     * puts those paths back on their fallbacks.
     */
    public void setContext(Context context){
        _context = context;
    }

    public void setLogAllThreads(boolean logAllThreads){
        _logger.setLogAllThreads(logAllThreads);
    }

    public void setStackTraceMaxLinesNumber(int maxLinesNumber){
        // Only traces captured after this call use the new cap.
        _maxLinesNumberForStackTraceCache = maxLinesNumber;
    }

    /**
     * A Stopped loop is submitted to the executor to run on its thread; in any other state the
     * loop is asked to resume instead of being submitted again.
     */
    public void start(){
        if (_testLoop.getState() == TestLoopState.Stopped) {
            _logger.log(LogLevel.Production, decrypt_string.decrypt(new int[]{63786, 105, 75, 70, 70, 67, 68, 77, 10,
                    89, 94, 75, 88, 94, 10, 69, 76, 10, 94, 79, 89, 94, 10, 73, 83, 73, 70, 79}));
            _executorService.execute(_testLoop);
        } else {
            _logger.log(LogLevel.Production, decrypt_string.decrypt(new int[]{44268, 175, 141, 128, 128, 133, 130,
                    139, 204, 158, 137, 159, 153, 129, 137, 204, 131, 138, 204, 152, 137, 159, 152, 204, 143, 149, 143,
                    128, 137}));
            _testLoop.resume();
        }
    }

    /**
     * Only asks the loop to stop; the executor stays alive, so a later start can submit the loop
     * again once it reports Stopped.
     */
    public void stop() {
        _logger.log(LogLevel.Production, decrypt_string.decrypt(new int[]{50780, 31, 61, 48, 48, 53, 50, 59, 124, 47,
                40, 51, 44, 124, 51, 58, 124, 40, 57, 47, 40, 124, 63, 37, 63, 48, 57}));
        _testLoop.stop();
    }
}
