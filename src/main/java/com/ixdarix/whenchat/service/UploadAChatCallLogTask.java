/*
 * Background job that picks stored AChat call records and asks the owning service to upload each
 * one as a hang or a touch verification. With a call id it takes only the first record whose
 * CallID matches. With an empty id it takes every stored record. The action string picks the
 * upload: "HANG" or "TOUCH"; any other value uploads nothing. The hang and touch listeners delete
 * a record from the same callMainDao once its upload succeeds.
 */
package com.ixdarix.whenchat.service;

import com.ixdarix.whenchat.entity.nimcall.CallRecord;
import com.ixdarix.whenchat.greendao.AChatCallMainDao;
import com.ixdarix.whenchat.utils.StringUtils;

import java.util.List;

class UploadAChatCallLogTask implements Runnable {
    final UploadAChatCallLogService service;
    final String callId;
    final String action;

    UploadAChatCallLogTask(UploadAChatCallLogService service, String callId, String action) {
        this.service = service;
        this.callId = callId;
        this.action = action;
    }

    @Override
    public void run() {
        // When several records share the id, only the first in query order is uploaded; no match
        // uploads nothing.
        if (StringUtils.isNotEmpty(this.callId)) {
            List<CallRecord> records = this.service.callMainDao.queryBuilder().where(AChatCallMainDao.Properties.CallID.eq(this.callId)).list();
            if (records != null && records.size() > 0) {
                CallRecord callEntity = records.get(0);
                if ("HANG".equals(this.action)) {
                    this.service.uploadHangVerify(callEntity);
                } else if ("TOUCH".equals(this.action)) {
                    this.service.uploadTouchVerify(callEntity);
                }
            }
        } else {
            List<CallRecord> entities = this.service.callMainDao.loadAll();
            if (entities != null && entities.size() > 0) {
                for (CallRecord callEntity2 : entities) {
                    if ("HANG".equals(this.action)) {
                        this.service.uploadHangVerify(callEntity2);
                    } else if ("TOUCH".equals(this.action)) {
                        this.service.uploadTouchVerify(callEntity2);
                    }
                }
            }
        }
        // Runs on every path, including no records or an unknown action, so the service is asked
        // to stop once the uploads are requested.
        this.service.stopSelf();
    }
}
