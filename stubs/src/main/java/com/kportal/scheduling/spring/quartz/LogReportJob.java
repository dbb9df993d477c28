package com.kportal.scheduling.spring.quartz;

/**
 * Stand-in for the host: a scheduled job; the host's scheduler runs it by bean name.
 */
public abstract class LogReportJob {

    /** The job's work. */
    public abstract void perform();
}
