/*
 * Service call that carries one TelemetryData record. When executed with the service client and a
 * task source, it passes the record to the service proxy and then completes the task with a null
 * result.
 */
package app.telemetry;

import calls.ServiceCall;

import com.google.android.gms.common.internal.TelemetryData;
import com.google.android.gms.tasks.TaskCompletionSource;

/**
 * 將遙測資料傳送給遙測服務的服務呼叫。
 */
public final class TelemetryServiceCallback implements ServiceCall {
    /** 要傳送給服務的遙測資料。 */
    public final TelemetryData telemetryData;

    /**
     * 初始化回呼類型的新實例。
     * @param telemetryData 要傳送給服務的遙測資料
     */
    public TelemetryServiceCallback(TelemetryData telemetryData) {
        this.telemetryData = telemetryData;
    }

    @Override
    public final void execute(Object serviceObj, Object completeObj) {
        com.google.android.gms.common.internal.b_2 serviceClient = (TelemetryServiceClient) serviceObj;
        TaskCompletionSource<Void> tcs = (TaskCompletionSource<Void>) completeObj;
        // 讀取靜態欄位，確保 TelemetryClient 已完成初始化
        int initialValue = TelemetryClient.initialValue;
        // The object from C() must be a TelemetryServiceProxy, or this cast throws
        // ClassCastException. The task is completed only if logData returns normally.
        TelemetryServiceProxy iService = (TelemetryServiceProxy) serviceClient.C();
        iService.logData(telemetryData);
        tcs.setResult(null); // 結束呼叫
    }
}
