package com.e2e.stingray.core.data.model.changemanagement;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the host platform's ChangeResultDetail: the progress and the outcome of one change.
 */
public class ChangeResultDetail {
    private final List<String> progress = new ArrayList<>();
    private ChangeManagementServiceException failure;
    private boolean completed;

    public void addProgress(String message) {
        progress.add(message);
    }

    public List<String> getProgress() {
        return progress;
    }

    public void fail(ChangeManagementServiceException failure) {
        this.failure = failure;
    }

    public ChangeManagementServiceException getFailure() {
        return failure;
    }

    public void complete() {
        completed = true;
    }

    public boolean isCompleted() {
        return completed;
    }
}
