package com.dravevik.loggsdk.analysis;

/**
 * 合作方初始化附带的信息
 */
public class AnalysisInfo {
}
