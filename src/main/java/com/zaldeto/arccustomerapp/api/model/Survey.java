/*
 * Models a survey as Gson reads it: an id plus a list of questions, each with an id, text and a
 * list of choices. Each choice is an id and text. The three levels nest as inner classes, so a
 * SurveyChoice sits inside a SurveyQuestion inside a Survey. Every level is read-only once parsed.
 */
package com.zaldeto.arccustomerapp.api.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.util.List;

public class Survey {
    @SerializedName("SurveyId")
    @Expose
    private String surveyId;
    @SerializedName("Survey")
    @Expose
    private List<SurveyQuestion> survey = null;

    public String getSurveyId() {
        return surveyId;
    }

    public List<SurveyQuestion> getSurvey() {
        return survey;
    }

    public class SurveyQuestion {
        @SerializedName("QuestionText")
        @Expose
        private String questionText;
        @SerializedName("QuestionId")
        @Expose
        private String questionId;
        @SerializedName("Choices")
        @Expose
        private List<SurveyChoice> choices = null;

        public String getQuestionText() { return questionText; }

        public String getQuestionId() { return questionId; }

        public List<SurveyChoice> getChoices() { return choices; }

        public class SurveyChoice{
            @SerializedName("ChoiceId")
            @Expose
            private String choiceId;
            @SerializedName("ChoiceText")
            @Expose
            private String choiceText;

            public String getChoiceId() { return choiceId; }

            public String getChoiceText() { return choiceText; }
        }
    }
}
