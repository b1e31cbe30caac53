// Stand-in for Play services' Task: every task is complete when returned, so listeners run at once.
package com.google.android.gms.tasks;

import android.app.Activity;

public class Task<TResult> {

	final TResult mResult;
	final Exception mException;

	public Task(TResult result, Exception exception) {
		mResult = result;
		mException = exception;
	}

	public boolean isSuccessful() {
		return mException == null;
	}

	public TResult getResult() {
		// A failed task throws IllegalStateException here; Play services' Task throws
		// RuntimeExecutionException around the failure.
		if (mException != null)
			throw new IllegalStateException(mException);
		return mResult;
	}

	public <X extends Throwable> TResult getResult(Class<X> exceptionType) throws X {
		if (exceptionType.isInstance(mException))
			throw exceptionType.cast(mException);
		return getResult();
	}

	public Exception getException() {
		return mException;
	}

	public Task<TResult> addOnCompleteListener(Activity activity, OnCompleteListener<TResult> listener) {
		listener.onComplete(this);
		return this;
	}

	public Task<TResult> addOnSuccessListener(OnSuccessListener<? super TResult> listener) {
		if (isSuccessful())
			listener.onSuccess(mResult);
		return this;
	}

	public Task<TResult> addOnFailureListener(OnFailureListener listener) {
		if (!isSuccessful())
			listener.onFailure(mException);
		return this;
	}
}
