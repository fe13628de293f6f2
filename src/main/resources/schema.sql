-- The runtime's OId counter: one row, the next OId to hand out.
CREATE TABLE ObjectIdCounter (
    NextOId DECIMAL(19,0) NOT NULL
);
INSERT INTO ObjectIdCounter (NextOId) VALUES (1000000);

CREATE TABLE SHKProcessDefinitions (
    oid DECIMAL(19,0) PRIMARY KEY,
    version INTEGER,
    Name VARCHAR(200),
    PackageId VARCHAR(90),
    ProcessDefinitionId VARCHAR(90),
    ProcessDefinitionName VARCHAR(90),
    ProcessDefinitionCreated BIGINT,
    ProcessDefinitionVersion VARCHAR(20),
    State INTEGER
);

CREATE TABLE SHKProcessStates (
    oid DECIMAL(19,0) PRIMARY KEY,
    version INTEGER,
    KeyValue VARCHAR(30),
    Name VARCHAR(50)
);

CREATE TABLE SHKActivityStates (
    oid DECIMAL(19,0) PRIMARY KEY,
    version INTEGER,
    KeyValue VARCHAR(30),
    Name VARCHAR(50)
);

CREATE TABLE SHKProcesses (
    oid DECIMAL(19,0) PRIMARY KEY,
    version INTEGER,
    ProcessDefinition DECIMAL(19,0),
    State DECIMAL(19,0)
);

CREATE TABLE SHKActivities (
    oid DECIMAL(19,0) PRIMARY KEY,
    version INTEGER,
    State DECIMAL(19,0)
);

CREATE TABLE SHKProcessData (
    oid DECIMAL(19,0) PRIMARY KEY,
    version INTEGER,
    Process DECIMAL(19,0),
    VariableDefinitionId VARCHAR(100),
    VariableType SMALLINT,
    VariableValue BLOB,
    VariableValueXML CLOB,
    VariableValueVCHAR VARCHAR(4000),
    VariableValueDBL DOUBLE PRECISION,
    VariableValueLONG BIGINT,
    VariableValueDATE TIMESTAMP,
    VariableValueBOOL BOOLEAN,
    OrdNo INTEGER,
    CNT DECIMAL(19,0)
);

CREATE TABLE SHKActivityData (
    oid DECIMAL(19,0) PRIMARY KEY,
    version INTEGER,
    Activity DECIMAL(19,0),
    VariableDefinitionId VARCHAR(100),
    VariableType SMALLINT,
    VariableValue BLOB,
    VariableValueXML CLOB,
    VariableValueVCHAR VARCHAR(4000),
    VariableValueDBL DOUBLE PRECISION,
    VariableValueLONG BIGINT,
    VariableValueDATE TIMESTAMP,
    VariableValueBOOL BOOLEAN,
    IsResult BOOLEAN,
    OrdNo INTEGER,
    CNT DECIMAL(19,0)
);

CREATE TABLE SHKActivityDataWOB (
    oid DECIMAL(19,0) PRIMARY KEY,
    version INTEGER,
    Activity DECIMAL(19,0),
    VariableDefinitionId VARCHAR(100),
    VariableType SMALLINT,
    VariableValueXML CLOB,
    VariableValueVCHAR VARCHAR(4000),
    VariableValueDBL DOUBLE PRECISION,
    VariableValueLONG BIGINT,
    VariableValueDATE TIMESTAMP,
    VariableValueBOOL BOOLEAN,
    IsResult BOOLEAN,
    OrdNo INTEGER,
    CNT DECIMAL(19,0)
);

CREATE TABLE SHKActivityDataBLOBs (
    oid DECIMAL(19,0) PRIMARY KEY,
    version INTEGER,
    ActivityDataWOB DECIMAL(19,0),
    VariableValue BLOB,
    OrdNo INTEGER
);

CREATE TABLE SHKResourcesTable (
    oid DECIMAL(19,0) PRIMARY KEY,
    version INTEGER,
    Username VARCHAR(100),
    Name VARCHAR(100)
);

CREATE TABLE SHKAssignmentsTable (
    oid DECIMAL(19,0) PRIMARY KEY,
    version INTEGER,
    Activity DECIMAL(19,0),
    TheResource DECIMAL(19,0),
    ActivityId VARCHAR(100),
    ActivityProcessId VARCHAR(100),
    ActivityProcessDefName VARCHAR(200),
    ResourceId VARCHAR(100),
    IsAccepted BOOLEAN,
    IsValid BOOLEAN,
    CNT DECIMAL(19,0)
);

CREATE TABLE SHKDeadlines (
    oid DECIMAL(19,0) PRIMARY KEY,
    version INTEGER,
    Process DECIMAL(19,0),
    Activity DECIMAL(19,0),
    CNT DECIMAL(19,0),
    TimeLimit BIGINT,
    TimeLimitTZO BIGINT,
    ExceptionName VARCHAR(100),
    IsSynchronous BOOLEAN,
    IsExecuted BOOLEAN
);

CREATE TABLE SHKAndJoinTable (
    oid DECIMAL(19,0) PRIMARY KEY,
    version INTEGER,
    Process DECIMAL(19,0),
    BlockActivity DECIMAL(19,0),
    ActivityDefinitionId VARCHAR(100),
    Activity DECIMAL(19,0)
);

CREATE TABLE SHKProcessRequesters (
    oid DECIMAL(19,0) PRIMARY KEY,
    version INTEGER,
    Id VARCHAR(100),
    ActivityRequester DECIMAL(19,0),
    ResourceRequester DECIMAL(19,0)
);
