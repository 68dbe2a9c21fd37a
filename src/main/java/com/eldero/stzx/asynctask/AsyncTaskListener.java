/*
 * Callbacks receiving a task's result DTO and operation, split into success and failure.
 */
package com.eldero.stzx.asynctask;

import com.eldero.stzx.dto.Operation;
import com.eldero.stzx.dto.result.BaseDTO;

public interface AsyncTaskListener {
    public void onFinsh(BaseDTO dto, Operation operation);

    public void onError(BaseDTO dto, Operation operation);
}
