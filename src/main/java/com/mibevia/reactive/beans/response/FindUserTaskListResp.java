package com.mibevia.reactive.beans.response;

import com.app.mobile.base.response.BaseResp;

import java.util.ArrayList;

public class FindUserTaskListResp extends BaseResp {
    public Data data;

    public static class Data {
        public ArrayList<TaskItem> list;

        public static class TaskItem {
            public String userTaskId, taskName, taskRuleDesc, rewardPrizeName, rewardPrizeDesc, rewardIconUrl;
            public int readFlag, status;
            public long endTime, leftValidTime;
        }
    }
}
