package com.zaldeto.arccustomerapp.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Serializable, so every field must stay a serializable type or Java serialization of this object
 * fails.
 */
public class WorkoutExercise implements Serializable {

    @SerializedName("CustomerWorkoutExerciseReps")
    @Expose
    private String reps;
    @SerializedName("CustomerWorkoutDay")
    @Expose
    private String day;
    @SerializedName("CustomerWorkoutExerciseTime")
    @Expose
    private String time;
    @SerializedName("CustomerWorkoutExerciseSets")
    @Expose
    private String sets;
    @SerializedName("CustomerWorkoutSequence")
    @Expose
    private String sequence;
    @SerializedName("CustomerWorkoutExercise")
    @Expose
    private String exerciseName;
    @SerializedName("CustomerWorkoutExerciseType")
    @Expose
    private String exerciseType;
    @SerializedName("ExerciseImage")
    @Expose
    private String exerciseImage;
    @SerializedName("ExerciseGif")
    @Expose
    private String exerciseGif;
    @SerializedName("CustomerWorkoutExerciseId")
    @Expose
    private String exerciseId;
    @SerializedName("CustomerWorkoutExerciseBodyPart")
    @Expose
    private String bodyPart;

    @SerializedName("CustomerWorkoutId")
    @Expose
    private String customerWorkoutId;


    /**
     * Gson uses this constructor before filling fields, so these five keep "" when their keys are
     * absent. The other five fields compared in equals and hashCode get no default.
     */
    public WorkoutExercise() {
        this.sequence = "";
        this.sets = "";
        this.time = "";
        this.day = "";
        this.reps = "";
    }

    public String getExerciseImage() {
        return exerciseImage;
    }

    public String getExerciseGif() {
        return exerciseGif;
    }

    public String getExerciseType() {
        return exerciseType;
    }

    public String getExerciseName() {
        return exerciseName;
    }

    public String getSets() {
        return sets;
    }

    /**
     * Image and gif URLs are left out, so two entries differing only in media are equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        WorkoutExercise that = (WorkoutExercise) o;

        // Each field is dereferenced without a null check. Both objects must have type, name, id,
        // body part and workout id set, or this throws NullPointerException.
        if (!exerciseType.equals(that.exerciseType)) return false;
        if (!exerciseName.equals(that.exerciseName)) return false;
        if (!sequence.equals(that.sequence)) return false;
        if (!sets.equals(that.sets)) return false;
        if (!time.equals(that.time)) return false;
        if (!exerciseId.equals(that.exerciseId)) return false;
        if (!bodyPart.equals(that.bodyPart)) return false;
        if (!customerWorkoutId.equals(that.customerWorkoutId)) return false;
        if (!day.equals(that.day)) return false;
        return reps.equals(that.reps);
    }

    public String getTime() {
        return time;
    }

    public String getExerciseId() {
        return exerciseId;
    }

    public String getBodyPart() {
        return bodyPart;
    }

    /**
     * Must hash exactly the fields equals compares, or hashed collections break. Nulls here throw
     * as in equals.
     */
    @Override
    public int hashCode() {
        int result = exerciseType.hashCode();
        result = 31 * result + exerciseName.hashCode();
        result = 31 * result + sequence.hashCode();
        result = 31 * result + sets.hashCode();
        result = 31 * result + time.hashCode();
        result = 31 * result + exerciseId.hashCode();
        result = 31 * result + bodyPart.hashCode();
        result = 31 * result + customerWorkoutId.hashCode();
        result = 31 * result + day.hashCode();
        result = 31 * result + reps.hashCode();
        return result;
    }

    public String getReps() {
        return reps;
    }
}
