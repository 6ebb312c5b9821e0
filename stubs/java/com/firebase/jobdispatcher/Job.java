// Stand-in for Firebase JobDispatcher (com.firebase:firebase-jobdispatcher), which the registry
// does not serve. Called members only.
package com.firebase.jobdispatcher;

import android.os.Bundle;

/** A job to run: the JobService that runs it, its tag, extras and when it may run. */
public final class Job implements JobParameters {
    private final String service;
    private final String tag;
    private final Bundle extras;
    private final boolean recurring;
    private final int lifetime;
    private final JobTrigger trigger;
    private final boolean replaceCurrent;
    private final RetryStrategy retryStrategy;
    private final int[] constraints;

    private Job(Builder b) {
        service = b.service;
        tag = b.tag;
        extras = b.extras;
        recurring = b.recurring;
        lifetime = b.lifetime;
        trigger = b.trigger;
        replaceCurrent = b.replaceCurrent;
        retryStrategy = b.retryStrategy;
        constraints = b.constraints;
    }

    @Override
    public String getService() {
        return service;
    }

    @Override
    public String getTag() {
        return tag;
    }

    @Override
    public Bundle getExtras() {
        return extras;
    }

    public boolean isRecurring() {
        return recurring;
    }

    public int getLifetime() {
        return lifetime;
    }

    public JobTrigger getTrigger() {
        return trigger;
    }

    public boolean shouldReplaceCurrent() {
        return replaceCurrent;
    }

    public RetryStrategy getRetryStrategy() {
        return retryStrategy;
    }

    public int[] getConstraints() {
        return constraints.clone();
    }

    public static final class Builder {
        private String service;
        private String tag;
        private Bundle extras;
        private boolean recurring;
        private int lifetime = Lifetime.UNTIL_NEXT_BOOT;
        private JobTrigger trigger = Trigger.NOW;
        private boolean replaceCurrent;
        private RetryStrategy retryStrategy = RetryStrategy.DEFAULT_EXPONENTIAL;
        private int[] constraints = new int[0];

        Builder() {
        }

        public Builder setService(Class<? extends JobService> serviceClass) {
            service = serviceClass.getName();
            return this;
        }

        public Builder setTag(String tag) {
            this.tag = tag;
            return this;
        }

        public Builder setExtras(Bundle extras) {
            this.extras = extras;
            return this;
        }

        public Builder setRecurring(boolean recurring) {
            this.recurring = recurring;
            return this;
        }

        public Builder setLifetime(int lifetime) {
            this.lifetime = lifetime;
            return this;
        }

        public Builder setTrigger(JobTrigger trigger) {
            this.trigger = trigger;
            return this;
        }

        public Builder setReplaceCurrent(boolean replaceCurrent) {
            this.replaceCurrent = replaceCurrent;
            return this;
        }

        public Builder setRetryStrategy(RetryStrategy retryStrategy) {
            this.retryStrategy = retryStrategy;
            return this;
        }

        public Builder setConstraints(int... constraints) {
            this.constraints = constraints.clone();
            return this;
        }

        public Job build() {
            // Only the service and tag are checked, and a missing one throws
            // IllegalStateException. JobDispatcher's builder runs the dispatcher's validator,
            // which also rejects other settings and throws its ValidationException.
            if (service == null || tag == null) {
                throw new IllegalStateException("A job needs a service and a tag");
            }
            return new Job(this);
        }
    }
}
