/*
 * Spring bean "dinerBillSeqService". Its callers fetch it by name and call nothing on it, so it
 * has no members.
 */
package com.zalroren.service;

import org.springframework.stereotype.Service;

@Service
public class DinerBillSeqService {
}
