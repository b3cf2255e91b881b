/*
 * Builds Logback appenders in code rather than from a configuration file: a daily rolling file, a
 * size-indexed rolling file, a single plain file and a console appender. Each getter keeps its
 * appender in a static volatile field and builds a new one only when that field is null or the
 * cached appender is no longer started. Every build first calls loggerContext.reset(), discarding
 * whatever configuration the shared context held. No appender is attached to a logger here, so
 * callers must add the returned appender to a logger themselves before anything is written.
 */
package com.selladex.vpn;

import ch.qos.logback.classic.Level;
import ch.qos.logback.classic.LoggerContext;
import ch.qos.logback.classic.encoder.PatternLayoutEncoder;
import ch.qos.logback.classic.filter.LevelFilter;
import ch.qos.logback.classic.spi.ILoggingEvent;
import ch.qos.logback.core.ConsoleAppender;
import ch.qos.logback.core.FileAppender;
import ch.qos.logback.core.rolling.FixedWindowRollingPolicy;
import ch.qos.logback.core.rolling.RollingFileAppender;
import ch.qos.logback.core.rolling.SizeAndTimeBasedFNATP;
import ch.qos.logback.core.rolling.SizeBasedTriggeringPolicy;
import ch.qos.logback.core.rolling.TimeBasedRollingPolicy;
import ch.qos.logback.core.spi.FilterReply;
import ch.qos.logback.core.util.FileSize;

import org.slf4j.LoggerFactory;

public class LogbackCode {

    /**
     * Lazily created singleton; the instance itself carries only Dir and Name, while every cached
     * appender lives in a static field shared by all callers.
     */
    private static volatile LogbackCode mlog ;
    private LogbackCode() {

    }
    public static LogbackCode getInstance(){
        if (mlog == null) {
            synchronized (LogbackCode.class) {
                // The second check inside the lock stops two threads that both saw null from each
                // creating an instance; volatile on mlog makes the fully built object visible to
                // other threads.
                if (mlog == null) {
                    mlog = new LogbackCode();
                }
            }
        }
        return mlog;
    }

    private static volatile RollingFileAppender<ILoggingEvent> rollingFileAppenderDay;
    //指定日志输出文件夹、文件名、日志级别的方式
    public RollingFileAppender<ILoggingEvent> configureLogbackDirectly(String pattern,String Name) {
        // A stopped appender is rebuilt rather than restarted, so the returned object can change
        // between calls, and a caller holding an old reference keeps the stopped one.
        if (rollingFileAppenderDay == null || !rollingFileAppenderDay.isStarted()){
            // 获得LoggerContext
            LoggerContext loggerContext = (LoggerContext) LoggerFactory.getILoggerFactory();
            //在重新配置之前停止并重置当前配置,清除loggerContext,释放日志存档文件
            loggerContext.reset();
            RollingFileAppender<ILoggingEvent> rollingFileAppender = new RollingFileAppender<>();
            //设置支持追加写入
            rollingFileAppender.setAppend(true);
            rollingFileAppender.setContext(loggerContext);
            //RollingFileAppender滚动策略，时间周期策略
            TimeBasedRollingPolicy<ILoggingEvent> rollingPolicy = new TimeBasedRollingPolicy<>();
            //指定文件命名模式，日志按天生成，单个文件超出1MB时按索引滚动
            rollingPolicy.setFileNamePattern(pattern+ "/" + Name + "_%d{yyyy-MM-dd}.%i.log");
            //设置文件保留时长，删除7天前的日志
            rollingPolicy.setMaxHistory(7);
            // Linking the policy to its appender lets it drive that appender's file; setFile is
            // never called here, so the live file name comes from the pattern itself.
            rollingPolicy.setParent(rollingFileAppender);
            rollingPolicy.setContext(loggerContext);
            //小于最大时长限制，若单个文件超出指定大小，那么也重新持久化文件，索引rollingPolicy 的补充时间
            SizeAndTimeBasedFNATP<ILoggingEvent> fnatp = new SizeAndTimeBasedFNATP<>();
            // Within one day the %i index rises each time the current file passes 1 MB, so with
            // getDayLog's defaults the files sit in /sdcard/sslconfig/log as vpn_ plus the day
            // plus .0.log, .1.log and so on, and maxHistory removes days older than seven.
            fnatp.setMaxFileSize(FileSize.valueOf("1mb"));
            fnatp.setContext(loggerContext);
            fnatp.setTimeBasedRollingPolicy(rollingPolicy);
            // The naming-and-triggering helper is installed before rollingPolicy.start(), since
            // the policy relies on it to compute file names and decide when to roll.
            rollingPolicy.setTimeBasedFileNamingAndTriggeringPolicy(fnatp);
            rollingPolicy.start();
            fnatp.start();
            rollingFileAppender.setRollingPolicy(rollingPolicy);

            //设置rollingFileAppender日志输出格式
            PatternLayoutEncoder encoder = new PatternLayoutEncoder();
            //指定日志输出格式
            encoder.setPattern("%d{yyyy-MM-dd HH:mm:ss.SSS}[%-5level][%thread][%logger{80} %M %line] - %msg%n");
            encoder.setContext(loggerContext);
            encoder.start();
            //encoder与RollingFileAppender绑定
            rollingFileAppender.setEncoder(encoder);

            LevelFilter levelFilter = new LevelFilter();
            levelFilter.setLevel(Level.INFO);
            levelFilter.start();
            rollingFileAppender.addFilter(levelFilter);

            // Started last so the appender runs with its finished policy, encoder and filter; the
            // cache is assigned after start() so the check at the top sees a started instance.
            rollingFileAppender.start();
            rollingFileAppenderDay = rollingFileAppender;
        }
        //返回配置好的日志输出控件
        return rollingFileAppenderDay;
    }

    private static volatile RollingFileAppender<ILoggingEvent> rollingFileAppenderNum;
    //指定日志输出文件夹、文件名、日志级别的方式
    public RollingFileAppender<ILoggingEvent> configureLogbackDirectlyIndex(String pattern, String Name) {
        // Same rebuild rule as the daily appender but with a separate cache, so both kinds can be
        // built; each build still resets the shared context.
        if (rollingFileAppenderNum == null || !rollingFileAppenderNum.isStarted()){
            // 获得LoggerContext
            LoggerContext loggerContext = (LoggerContext) LoggerFactory.getILoggerFactory();
            //在重新配置之前停止并重置当前配置,清除loggerContext,释放日志存档文件
            loggerContext.reset();
            //指定日志文件输出控件
            RollingFileAppender<ILoggingEvent> rollingFileAppender = new RollingFileAppender<>();
            //设置支持追加写入
            rollingFileAppender.setAppend(true);
            rollingFileAppender.setContext(loggerContext);
            //创建RollingFileAppender创建日志文件
            rollingFileAppender.setFile(pattern + "/" + Name+".0.log");

            //RollingFileAppender滚动策略，固定窗口策略
            FixedWindowRollingPolicy rollingPolicy = new FixedWindowRollingPolicy();
            //指定文件命名模式，按索引循环回滚
            rollingPolicy.setFileNamePattern(pattern+"/" +Name+".%i.log");
            rollingPolicy.setMaxIndex(1);
            // The later call wins, leaving the window at 1 to 2 with Logback's default minimum of
            // 1: when vpn.0.log reaches 1 MB, vpn.2.log is dropped, vpn.1.log becomes vpn.2.log
            // and the live file becomes vpn.1.log, so at most three files exist.
            rollingPolicy.setMaxIndex(2);
            rollingPolicy.setParent(rollingFileAppender);
            rollingPolicy.setContext(loggerContext);
            rollingPolicy.start();
            // Here the size trigger and the fixed-window policy are separate objects, unlike in
            // the daily appender, so both have to be set on the appender.
            SizeBasedTriggeringPolicy<ILoggingEvent> triggeringPolicy = new SizeBasedTriggeringPolicy<>();
            triggeringPolicy.setMaxFileSize(FileSize.valueOf("1MB"));
            triggeringPolicy.setContext(loggerContext);
            triggeringPolicy.start();
            rollingFileAppender.setRollingPolicy(rollingPolicy);
            rollingFileAppender.setTriggeringPolicy(triggeringPolicy);

            //设置rollingFileAppender日志输出格式
            PatternLayoutEncoder encoder = new PatternLayoutEncoder();
            //指定日志输出格式
            encoder.setPattern("%d{yyyy-MM-dd HH:mm:ss.SSS} [%thread] %-5level %logger{36} - %msg%n");
            encoder.setContext(loggerContext);
            encoder.start();
            //encoder与RollingFileAppender绑定
            rollingFileAppender.setEncoder(encoder);
            rollingFileAppender.start();
            rollingFileAppenderNum = rollingFileAppender;
        }
        //返回配置好的日志输出控件
        return rollingFileAppenderNum;
    }

    /**
     * Defaults used by getDayLog and getNumLog; getFile and getconsole do not read them.
     */
    private String Dir = "/sdcard/sslconfig/log";
    private String Name = "vpn";
    public RollingFileAppender<ILoggingEvent> getDayLog(){
        return configureLogbackDirectly(Dir,Name);
    }

    private static volatile FileAppender<ILoggingEvent> fileAppender;
    public FileAppender<ILoggingEvent> getFile(){
        // Same null-or-stopped rebuild check as the rolling appenders, with the same context
        // reset.
        if (fileAppender == null || !fileAppender.isStarted()){
            // 获得LoggerContext
            LoggerContext loggerContext = (LoggerContext) LoggerFactory.getILoggerFactory();
            //在重新配置之前停止并重置当前配置,清除loggerContext,释放日志存档文件
            loggerContext.reset();

            FileAppender<ILoggingEvent> fileAppender1 = new FileAppender<>();
            fileAppender1.setContext(loggerContext);
            PatternLayoutEncoder encoder = new PatternLayoutEncoder();
            encoder.setPattern("%d{yyyy-MM-dd HH:mm:ss.SSS} [%thread] %-5level %logger{36} - %msg%n");
            encoder.setContext(loggerContext);
            encoder.start();
            fileAppender1.setEncoder(encoder);
            fileAppender1.setAppend(true);
            // A fixed path with no rollover, so with append set to true this file only grows.
            fileAppender1.setFile("/sdcard/sslconfig/sdk/s.log");
            //创建过滤器
            LevelFilter levelFilter = new LevelFilter();
            levelFilter.setLevel(Level.INFO);//设置过滤过滤等级
            // ACCEPT on an exact INFO match and DENY on every other level means only INFO events
            // are written; DEBUG, WARN and ERROR are all dropped.
            levelFilter.setOnMatch(FilterReply.ACCEPT);//匹配成立打印出
            levelFilter.setOnMismatch(FilterReply.DENY);//匹配失败不输出
            levelFilter.start();
            fileAppender1.addFilter(levelFilter);
            fileAppender1.start();
            fileAppender = fileAppender1;
        }
        return fileAppender;
    }

    public RollingFileAppender<ILoggingEvent> getNumLog(){
        return configureLogbackDirectlyIndex(Dir,Name);
    }

    private static volatile ConsoleAppender<ILoggingEvent> consoleAppender;
    public ConsoleAppender<ILoggingEvent> getconsole(){
        // ConsoleAppender writes to System.out by default, since no target is set here.
        if (consoleAppender == null || !consoleAppender.isStarted()){

            // 获得LoggerContext
            LoggerContext loggerContext = (LoggerContext) LoggerFactory.getILoggerFactory();
            //在重新配置之前停止并重置当前配置,清除loggerContext,释放日志存档文件
            loggerContext.reset();
            //创建控制台输出控件
            ConsoleAppender<ILoggingEvent> appender = new ConsoleAppender<>();
            appender.setContext(loggerContext);
            //设置控制台日志输出格式  模式
            PatternLayoutEncoder encoder = new PatternLayoutEncoder();
            //控制台日志输出格式
            encoder.setPattern("%d{yyyy-MM-dd HH:mm:ss.SSS} [%thread] %-5level %logger{36} - %msg%n");
            encoder.setContext(loggerContext);
            encoder.start();
            //格式与控制台绑定
            appender.setEncoder(encoder);
            appender.start();
            consoleAppender = appender;
        }
        return consoleAppender;
    }
}
