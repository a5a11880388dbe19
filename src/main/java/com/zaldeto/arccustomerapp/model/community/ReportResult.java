package com.zaldeto.arccustomerapp.model.community;

/**
 * Posted after report-post/ succeeds. No member is read.
 */
public class ReportResult {
}
