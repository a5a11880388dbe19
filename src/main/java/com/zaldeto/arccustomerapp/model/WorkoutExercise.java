/*
 * Gson-mapped exercise entry in a customer workout: each field is bound to a JSON key and read
 * through getters. Equality and hashing are value-based over ten fields (type, name, sequence,
 * sets, time, id, body part, workout id, day, reps). The image and GIF fields are left out, so two
 * entries that differ only in media compare equal. It implements Serializable, so instances can go
 * through Java serialization.
 */
package com.zaldeto.arccustomerapp.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Objects;

public class WorkoutExercise implements Serializable {

    /**
     * Reps, sets, time, sequence and day are kept as the raw strings from the JSON and are never
     * parsed as numbers here.
     */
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

    /**
     * It has no getter, but it still takes part in equals and hashCode.
     */
    @SerializedName("CustomerWorkoutId")
    @Expose
    private String customerWorkoutId;


    /**
     * Gson uses this constructor before filling fields, so these five keep "" when their keys are
     * absent. The other five fields compared in equals and hashCode get no default and may be null.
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

    @Override
    public boolean equals(Object o) {
        // An identity shortcut that skips the field comparisons when the same instance is passed.
        if (this == o) return true;
        // Uses getClass rather than instanceof, so an instance of a subclass never equals a plain
        // WorkoutExercise.
        if (o == null || getClass() != o.getClass()) return false;

        WorkoutExercise that = (WorkoutExercise) o;

        // Objects.equals takes nulls, so a payload without type, name, id, body part or workout id
        // compares too.
        if (!Objects.equals(exerciseType, that.exerciseType)) return false;
        if (!Objects.equals(exerciseName, that.exerciseName)) return false;
        if (!Objects.equals(sequence, that.sequence)) return false;
        if (!Objects.equals(sets, that.sets)) return false;
        if (!Objects.equals(time, that.time)) return false;
        if (!Objects.equals(exerciseId, that.exerciseId)) return false;
        if (!Objects.equals(bodyPart, that.bodyPart)) return false;
        if (!Objects.equals(customerWorkoutId, that.customerWorkoutId)) return false;
        if (!Objects.equals(day, that.day)) return false;
        return Objects.equals(reps, that.reps);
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
     * Must hash exactly the fields equals compares, or hashed collections break. A null field
     * hashes as 0.
     */
    @Override
    public int hashCode() {
        // Each step multiplies the running result by 31 and adds the next field's hash, so the
        // field order matters.
        int result = Objects.hashCode(exerciseType);
        result = 31 * result + Objects.hashCode(exerciseName);
        result = 31 * result + Objects.hashCode(sequence);
        result = 31 * result + Objects.hashCode(sets);
        result = 31 * result + Objects.hashCode(time);
        result = 31 * result + Objects.hashCode(exerciseId);
        result = 31 * result + Objects.hashCode(bodyPart);
        result = 31 * result + Objects.hashCode(customerWorkoutId);
        result = 31 * result + Objects.hashCode(day);
        // Example: a freshly constructed instance has "" (hash 0) in five fields and null (0) in
        // the rest, so it hashes to 0; setting only reps to "1" gives 49.
        result = 31 * result + Objects.hashCode(reps);
        return result;
    }

    public String getReps() {
        return reps;
    }
}
